/*
 * Namespaces preferences under a "<System>" prefix and forwards every call to PrefRaw, which adds
 * its own prefixes around it. setInt("a", 1) is stored under "<Prefs><Int><System>a", while
 * set("a", v) is stored under "<Prefs><System>a". Values, timestamps and defaults behave exactly
 * as in PrefRaw.
 */
package com.obtafen.base.common;

public class PrefSystem {

    static String keyTag = "<System>";

    public static Object get(String key){

        return PrefRaw.get(keyTag + key);
    }
    public static void set(String key,Object value){
        PrefRaw.set(keyTag + key, value);
    }




    //Int
    public static int getInt(String key){
        return getInt(key,0);
    }
    public static int getInt(String key,int defaultValue){
        return PrefRaw.getInt(keyTag + key,defaultValue);

    }
    public static void setInt(String key,int value){
        PrefRaw.setInt(keyTag + key,value);
    }

    //Float

    public static float getFloat(String key){
        return getFloat(key,0);
    }
    public static float getFloat(String key,float defaultValue){
        return PrefRaw.getFloat(keyTag + key,defaultValue);
    }
    public static void setFloat(String key,float value){
        PrefRaw.setFloat(keyTag + key,value);
    }



    //String
    public static String getString(String key){
        return getString(key,null);
    }
    public static String getString(String key,String defaultValue){
        return PrefRaw.getString(keyTag + key,defaultValue);

    }
    public static void setString(String key,String value){
        PrefRaw.setString(keyTag + key,value);
    }

    //Bool
    public static boolean getBool(String key){
        return getBool(key,false);
    }
    public static boolean getBool(String key,boolean defaultValue){
        return PrefRaw.getBool(keyTag + key,defaultValue);
    }
    public static void setBool(String key,boolean value){
        PrefRaw.setBool(keyTag + key,value);
    }
    //Long
    public static long getLong(String key){
        return getLong(key,0);
    }
    public static long getLong(String key,long defaultValue){
        return PrefRaw.getLong(keyTag + key,defaultValue);
    }
    public static void setLong(String key,long value){
        PrefRaw.setLong(keyTag + key,value);
    }

    /**
     * Removes every PrefRaw key containing "<System>" anywhere, so typed and untyped keys of this
     * class both go, along with any other PrefRaw key whose name happens to contain that text.
     */
    public static void deleteAll(){

        PrefRaw.deleteAll(keyTag);

    }

    /**
     * PrefRaw adds each listed type tag in front, clearing keys such as "<Prefs><Int><System>key".
     */
    public static void deleteKey(String key){
        PrefRaw.deleteKey(keyTag + key);
    }
    public static boolean hasKey(String key){

        return PrefRaw.hasKey(keyTag + key);
    }

}
