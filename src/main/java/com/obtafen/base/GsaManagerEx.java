/*
 * Entry points that take event data as JSON text. Each one parses the text into a GsaParam with
 * one shared Gson and passes it to the GsaManager method of the same name.
 */
package com.obtafen.base;

import android.util.Log;

import com.google.gson.Gson;

public class GsaManagerEx {
    private static Gson gson = new Gson();
    public static void Event(String json) {
        GsaManager.Event(Json2Param(json));
    }

    public static void EventBegin(String json) {
        GsaManager.EventBegin(Json2Param(json));
    }

    public static void EventEnd(String json) {
        GsaManager.EventEnd(Json2Param(json));
    }

    public static void PageBegin(String json) {
        GsaManager.PageBegin(Json2Param(json));
    }

    public static void PageEnd(String json) {
        GsaManager.PageEnd(Json2Param(json));
    }

    public static void LevelStart(String json) {
        GsaManager.LevelStart(Json2Param(json));
    }

    public static void LevelFinish(String json) {
        GsaManager.LevelFinish(Json2Param(json));
    }

    public static void LevelFail(String json) {
        GsaManager.LevelFail(Json2Param(json));
    }

    public static void LevelEnd(String json) {
        GsaManager.LevelEnd(Json2Param(json));
    }

    public static void Pay(String json) {
        GsaManager.Pay(Json2Param(json));
    }

    public static void Buy(String json) {
        GsaManager.Buy(Json2Param(json));
    }

    public static void Use(String json) {
        GsaManager.Use(Json2Param(json));
    }

    public static void Bonus(String json) {
        GsaManager.Bonus(Json2Param(json));
    }

    private static GsaParam Json2Param(String json) {
        Log.i("hay", "GSA Json2Param = " + json);
        // Keys map to fields by name, and absent keys keep their defaults: {"id":"lv1","amount":3}
        // gives id lv1, amount 3, coin 0 and an empty dic. Empty text yields null, which is passed
        // on as the param. Malformed JSON throws here, before any component is called.
        return gson.fromJson(json, GsaParam.class);
    }
}
