/*
 * Reads config text from app assets through AssetsUtil, with HayConfig as the default file. It can
 * also parse that text with Gson into the type a TypeToken captures, keeping generic arguments
 * such as ArrayList<String>.
 */
package com.obtafen.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtafen.base.common.AssetsUtil;

public class ComponentConfig {
    public static String get(String filename) {
        return AssetsUtil.LoadFile(MainApplication.getInstance(), filename);
    }

    public static String get() {
        return get("HayConfig");
    }

    public static <T> T get(String filename, TypeToken<T> type) {
        return new Gson().fromJson(get(filename), type.getType());
    }
}
