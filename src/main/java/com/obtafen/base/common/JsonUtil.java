/*
 * Wraps one shared Gson instance to turn objects into JSON strings and back. Null objects and null
 * or empty strings map to null and are never handed to Gson. The Class overloads can instead build
 * a blank instance, and the Type overloads carry generic types that a plain Class cannot express.
 */
package com.obtafen.base.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

    private static Gson gson = new Gson();
    public static String Serialize(Object obj){
        if (obj != null){
            return gson.toJson(obj);
        }else {
            return null;
        }
    }

    public static <T> T Deserialize(String json,Class<T> cls){

        return Deserialize(json,cls,false);
    }

    /**
     * With def true, a null or empty string yields cls.newInstance(), which needs an accessible
     * no-argument constructor; any failure there is printed and gives null.
     */
    public static <T> T Deserialize(String json,Class<T> cls,boolean def){
        if (TextUtils.isEmpty(json)){
            if (def){
                try {
                    return cls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }else {
                return null;
            }

        }else {
            return gson.fromJson(json,cls);
        }
    }

    /**
     * TypeToken's constructor is protected, so callers write an anonymous subclass such as new
     * JsonUtil.Type<List<Foo>>(){} to capture the full generic type.
     */
    public static class Type<T> extends TypeToken<T>{

    }

    public static <T> T Deserialize(String json,Type<T> type){

        return Deserialize(json,type,false);
    }

    public static <T> T Deserialize(String json,Type<T> type,boolean def){
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            return gson.fromJson(json,type.getType());
        }
    }

}
