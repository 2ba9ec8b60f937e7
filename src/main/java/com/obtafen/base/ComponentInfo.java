/*
 * One component entry from HayConfig: its name, splash settings, string keys and an order value.
 */
package com.obtafen.base;

import android.util.ArrayMap;

public class ComponentInfo {
    public String name = "";
    public Splash splash = new Splash();
    public ArrayMap<String, String> keys = new ArrayMap<>();
    public int order = 0;
}
