/*
 * Payload passed to each analytics component; GsaManagerEx fills it from JSON by field name.
 */
package com.obtafen.base;

import android.util.ArrayMap;

public class GsaParam {
    public String id = null;

    public ArrayMap<String, String> dic = new ArrayMap<>();

    public int source;

    public String page;

    public float coin;

    public float cash;

    public float price;

    public int amount;
}
