/*
 * Stores typed preference values in one private SharedPreferences file. Each value is wrapped in a
 * RawData with a millisecond write time and saved as a JSON string. Keys are built by prefixing:
 * get and set add "<Prefs>", and each typed accessor adds its own tag first, so setInt("a", 1)
 * writes key "<Prefs><Int>a". Reads deserialize the RawData, so numbers come back as Gson's Double
 * and the typed getters convert them back. Every raw write or removal records its key in changeKey
 * and changeKeys, and deleteAll and deleteKey reset changeKeys to null first.
 */
package com.obtafen.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obtafen.base.MainApplication;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class PrefRaw {

    static String keyTag = "<Prefs>";
    static String intTag = "<Int>";
    static String floatTag = "<Float>";
    static String stringTag = "<String>";
    static String boolTag = "<Bool>";
    static String longTag = "<Long>";

    private static SharedPreferences sharedPreferences = null;
    /**
     * Created on first use from MainApplication.getInstance(), so the application object must
     * exist before any preference call.
     */
    private static SharedPreferences getPrefs(){
        if (sharedPreferences == null){
            sharedPreferences = MainApplication.getInstance().getSharedPreferences(keyTag, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    /**
     * hasKey and deleteKey walk this list to check or clear each typed variant of a key listed
     * here.
     */
    public static ArrayList<String> tags(){
        ArrayList<String> list = new ArrayList<>();
        list.add(intTag);
        list.add(floatTag);
        list.add(stringTag);
        list.add(boolTag);
        return list;
    }

    /**
     * Includes keys written through PrefSystem, since those also pass through set and carry
     * "<Prefs>"; the order follows getAll's map and is not defined.
     */
    public static ArrayList<String> keys(){
        ArrayList<String> list = new ArrayList<>();
        Iterator<String> iter =  getPrefs().getAll().keySet().iterator();
        while (iter.hasNext()){
            String key = iter.next();
            if (key.contains(keyTag)){
                list.add(key);
            }
        }
        return list;
    }


    public static String getRaw(String key){
        return getPrefs().getString(key,null);
    }
    /**
     * commit writes synchronously on the calling thread; a null value removes the key instead of
     * storing it.
     */
    public static void setRaw(String key,String value){
        Log.v("Prefs","SetRaw -> " + key + " = " + value);
        if (value != null){
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            editor.commit();
        }else {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(key);
            editor.commit();
        }


        // changeKeys grows by one entry per write or removal, duplicates included, until deleteAll
        // or deleteKey sets it back to null.
        changeKey = key;
        if (changeKeys == null){
            changeKeys = new ArrayList<>();
        }
        changeKeys.add(changeKey);

    }

    /**
     * Never returns null: a missing key gives a fresh RawData with value null and time 0.
     * Malformed JSON makes Gson throw, which is not caught here.
     */
    public static RawData getRawData(String key){
        RawData data = null;
        String json = getRaw(key);
        if (json != null){
            data = JsonUtil.Deserialize(json,RawData.class);
        }
        if (data == null){
            data = new RawData();
        }
        return data;
    }

    /**
     * A write wins unless its time is older than the stored one; an older time returns the stored
     * data and writes nothing. A null data removes the key.
     */
    public static RawData setRawData(String key,RawData data){
        if (data != null){
            RawData oldData = getRawData(key);
            // Only a strictly newer stored time blocks the write: stored 1000 against new 1000
            // still overwrites.
            if (oldData.time > data.time){
                return oldData;
            }else {
                String json = JsonUtil.Serialize(data);
                setRaw(key,json);
                return null;
            }

        }else {
            setRaw(key,null);
            return null;
        }

    }


    public static Object rawGet(String key){
        return getRawData(key).value;
    }
    /**
     * Returns null when the write went through. If the stored stamp is later than the clock, for
     * example stored 5000 and now 4000, nothing is written and the stored value comes back.
     */
    public static Object rawSet(String key,Object value){
        if (value != null){
            RawData data = new RawData();
            data.time = System.currentTimeMillis();
            data.value = value;
            data = setRawData(key,data);
            if (data != null){
                return data.value;
            }else {
                return null;
            }
        }else {
            setRawData(key,null);
            return null;
        }
    }


    //get set
    public static Object get(String key){

        return rawGet(keyTag + key);
    }
    public static void set(String key,Object value){
        rawSet(keyTag + key, value);

    }



    //Int
    public static int getInt(String key){
        return getInt(key,0);
    }
    /**
     * A stored 7 returns as Double 7.0, which formats to "7" and parses to 7. Grouping is off so
     * that 12345 does not become "12,345", which parseInt would reject.
     */
    public static int getInt(String key,int defaultValue){
        Object obj = get(intTag + key);
        if (obj == null){
            obj = defaultValue;
        }
        if (obj.getClass() != Integer.class){
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            obj = Integer.parseInt(nf.format(obj));
        }
        return (int)obj;

    }
    public static void setInt(String key,int value){
        set(intTag + key,value);
    }

    //Float
    public static float getFloat(String key){
        return getFloat(key,0);
    }
    public static float getFloat(String key,float defaultValue){
        Object obj = get(floatTag + key);
        if (obj == null){
            obj = defaultValue;
        }
        // The Double from the Gson round trip is narrowed as it is, whatever the locale.
        if (obj.getClass() != Float.class){
            obj = ((Number) obj).floatValue();
        }
        return (float) obj;
    }
    public static void setFloat(String key,float value){
        set(floatTag + key,value);
    }


    //String
    public static String getString(String key){
        return getString(key,null);
    }
    /**
     * A non-String value stored under the same tagged key would make this cast throw
     * ClassCastException.
     */
    public static String getString(String key,String defaultValue){
        Object obj = get(stringTag + key);
        if (obj == null){
            obj = defaultValue;
        }
        return (String) obj;
    }
    public static void setString(String key,String value){
        set(stringTag + key,value);
    }

    //Bool
    public static boolean getBool(String key,boolean defaultValue){
        // Gson reads JSON true or false back as Boolean, so the cast unboxes directly.
        Object obj = get(boolTag + key);
        if (obj == null){
            obj = defaultValue;

        }
        return (boolean) obj;
    }
    public static void setBool(String key,boolean value){
        set(boolTag + key,value);
    }

    //Long
    public static long getLong(String key,long defaultValue){
        Object obj = get(longTag + key);
        if (obj == null){
            obj = defaultValue;
        }
        if (obj.getClass() != Long.class){
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            obj = Long.parseLong(nf.format(obj));
        }
        return (long) obj;
    }
    public static void setLong(String key,long value){
        set(longTag + key,value);
    }


    public static void deleteAll(){
        deleteAll(null);
    }
    /**
     * keyContains filters by substring anywhere in the full stored key; null removes every
     * "<Prefs>" key. Because changeKeys is reset first, afterwards it holds exactly the keys
     * removed here.
     */
    public static void deleteAll(String keyContains){
        changeKeys = null;
        for (String key:keys()){
            if (keyContains != null){
                if (key.contains(keyContains)){
                    setRawData(key,null);
                }
            }else {
                setRawData(key,null);
            }
        }
    }

    /**
     * Each null set goes through rawSet and setRawData to setRaw, removing for example
     * "<Prefs><Int>key".
     */
    public static void deleteKey(String key){
        changeKeys = null;
        ArrayList<String> hasKeys = new ArrayList<>();
        for (String tag:tags()){
            hasKeys.add(tag + key);
        }
        for (String tagKey:hasKeys){
            set(tagKey,null);
        }
    }
    /**
     * True as soon as any listed typed variant holds a non-null value.
     */
    public static boolean hasKey(String key){
        for (String tag:tags()){
            if (get(tag + key) != null){
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the full stored form of the last key written or removed, such as "<Prefs><Int>a".
     */
    public static String changeKey = null;
    public static ArrayList<String> changeKeys = null;

}
