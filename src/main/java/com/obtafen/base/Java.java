/*
 * Lets a caller that passes only strings drive Java reflection. Values and objects live in one
 * static table and are named by keys of the form obj<n>. SetValue and SetNumber store a value and
 * return its key, and the Get readers turn a key back into a value. New, Call, Get and Set find a
 * class by name, resolve arguments from a JSON array of keys, and store any result, returning its
 * key. Nothing removes entries, so every stored object stays in the table.
 */
package com.obtafen.base;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;

public class Java {

    private static Hashtable<String, Object> objs = new Hashtable<String, Object>();

    /**
     * Null gives the empty key. The key comes from hashCode, so equal values share a key; another
     * object with the same hash takes the next free number.
     */
    private static String SetObj(Object o)
    {
        String key = "";
        if(o != null) {
            int hash = o.hashCode();
            while(objs.containsKey("obj<" + hash + ">") && !o.equals(objs.get("obj<" + hash + ">"))) hash++;
            key += "obj<" + hash + ">";
            // Putting an equal object under an existing key replaces it, so the key still names an
            // equal value.
            objs.put(key, o);
        }
        return key;
    }

    /**
     * A null key gives null here because Hashtable.get would throw NullPointerException on it.
     */
    private static Object GetObj(String key)
    {
        if(key != null) {
            return objs.get(key);
        }
        return null;
    }

    /**
     * The name picks the boxed type: "I" stores an Integer and "J" a Long, truncating toward zero,
     * and any other name keeps a Double. For example, 3.9 with "I" stores Integer 3. A null name
     * throws NullPointerException from the string switch.
     */
    public static String SetNumber(double value, String name)
    {
        Object o = value;
        switch (name) {
            case "I":
                o = (int) value;
                break;
            case "J":
                o = (long) value;
                break;
        }
        return SetObj(o);
    }

    /**
     * Widens the int to double and reuses the named conversion, so 7 with "I" stores Integer 7
     * again.
     */
    public static String SetNumber(int value, String name)
    {
        return SetNumber((double) value, name);
    }

    /**
     * Each SetValue overload boxes its argument, and Json2Params later maps Integer, Float, Long
     * and Boolean back to primitive parameter types.
     */
    public static String SetValue(int value)
    {
        return SetObj(value);
    }

    public static String SetValue(float value)
    {
        return SetObj(value);
    }

    public static String SetValue(long value)
    {
        return SetObj(value);
    }

    public static String SetValue(boolean value)
    {
        return SetObj(value);
    }

    public static String SetValue(String value)
    {
        return SetObj(value);
    }

    /**
     * A missing key gives 0. The key must hold an Integer, since the cast throws
     * ClassCastException for another type such as Long.
     */
    public static int GetInt(String key)
    {
        Object o = GetObj(key);
        if(o != null) {
            return (int) o;
        }
        return 0;
    }

    public static float GetFloat(String key)
    {
        Object o = GetObj(key);
        if(o != null) {
            return (float) o;
        }
        return 0;
    }

    public static boolean GetBoolean(String key)
    {
        Object o = GetObj(key);
        if(o != null) {
            return (boolean) o;
        }
        return false;
    }

    /**
     * A missing key gives the empty string rather than null.
     */
    public static String GetString(String key)
    {
        Object o = GetObj(key);
        if(o != null) {
            return (String) o;
        }
        return "";
    }

    /**
     * Parallel arrays: objects[i] is an argument and types[i] is the parameter type used to find a
     * matching method or constructor.
     */
    private static class Params
    {
        public Object[] objects;
        public Class<?>[] types;
    }

    /**
     * The values argument is a JSON array of keys from this table, for example
     * ["obj<5>","obj<7>"]. Each element is turned into text and looked up, and boxed Integer,
     * Float, Long and Boolean classes are swapped for their primitives so that parameters declared
     * as int, float, long or boolean match. A Double stays Double.class.
     */
    private static Params Json2Params(String values)
    {
        Params p = new Params();


        ArrayList<Object> params = new ArrayList<Object>();
        try
        {
            // Text that is not a JSON array throws here and is only logged, which leaves params
            // empty so the call takes no arguments.
            JSONArray jsons = new JSONArray(values);
            for(int i = 0; i < jsons.length(); i++)
            {
                params.add(jsons.get(i));
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {

            p.objects = new Object[params.size()];
            p.types = new Class<?>[params.size()];
            for(int i = 0; i < params.size(); i++)
            {
                // A key with no stored object gives null, and getClass then throws; the outer
                // catch logs it and leaves the later slots of both arrays null.
                p.objects[i] = GetObj(params.get(i) + "");
                p.types[i] = p.objects[i].getClass();
                if(p.types[i] == Integer.class)
                    p.types[i] = int.class;
                if(p.types[i] == Float.class)
                    p.types[i] = float.class;
                if(p.types[i] == Long.class)
                    p.types[i] = long.class;
                if(p.types[i] == Boolean.class)
                    p.types[i] = boolean.class;
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return p;
    }

    /**
     * getField finds only public fields, including inherited ones. An empty or unknown obj key
     * gives a null target, which works only for static fields. Every failure is logged and
     * swallowed.
     */
    public static void Set(String className, String fieldName, String value, String obj)
    {
        try{
            Class<?> cls = Class.forName(className);
            Field f = cls.getField(fieldName);
            f.set(GetObj(obj), GetObj(value));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the field the same way as Set and stores the result. A null result or any failure
     * returns the empty key.
     */
    public static String Get(String className, String fieldName, String obj)
    {
        Log.i("hay", "com.obtafen.Java Get className = " + className + "; fieldName = " + fieldName + "; obj = " + obj + "; GetObj(obj) = " + GetObj(obj));
        Object res = null;
        try{
            Class<?> cls = Class.forName(className);
            Field f = cls.getField(fieldName);
            res = f.get(GetObj(obj));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return SetObj(res);
    }

    /**
     * getMethod needs parameter types that match exactly, so a String argument will not match a
     * parameter declared as Object. The method is invoked on the object under obj, or statically
     * when that key gives null. A void method, a null result or any failure returns the empty key.
     */
    public static String Call(String className, String methodName, String values, String obj)
    {
        Log.i("hay", "com.obtafen.Java Call className = " + className + "; methodName = " + methodName + "; values = " + values + "; obj = " + obj + "; GetObj(obj) = " + GetObj(obj));
        Object res = null;
        try
        {
            Params p = Json2Params(values);

            for(int i = 0; i < p.types.length; i++)
            {
                Log.i("hay", "p " + i + " = " + p.types[i]);
            }

            Class<?> cls = Class.forName(className);

            Method m = cls.getMethod(methodName, p.types);
            res = m.invoke(GetObj(obj), p.objects);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return SetObj(res);
    }

    /**
     * Handles arguments the same way as Call but looks up a public constructor, storing the new
     * instance and returning its key, or the empty key on failure.
     */
    public static String New(String className, String values)
    {

        Object res = null;
        try
        {
            Params p = Json2Params(values);

            Class<?> cls = Class.forName(className);
            Constructor<?> c = cls.getConstructor(p.types);
            res = c.newInstance(p.objects);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return SetObj(res);
    }

    /**
     * Gives the stored object's class name, or the empty string for an unknown key.
     */
    public static String Class(String obj)
    {
        try
        {
            Object res = GetObj(obj);
            if(res != null) {
                return res.getClass().getName();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return "";
    }
}
