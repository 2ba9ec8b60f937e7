/*
 * Gives string-keyed reflection on its own static table, keyed by the bare decimal hash such as
 * "42". Callers store values, then name them in New, Call, Get and Set, whose results are stored
 * and returned as keys. It has no long setter, and Json2Params maps only Integer, Float and
 * Boolean to primitives. The int, float and boolean readers here do not guard against a missing
 * key.
 */
package com.obtafen.base;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;

public class JavaBridge {

    private static Hashtable<String, Object> objs = new Hashtable<String, Object>();

    private static String SetObj(Object o)
    {
        String key = "";
        if(o != null) {
            // The bare hash is the key; another object with the same hash takes the next free
            // number.
            int hash = o.hashCode();
            while(objs.containsKey("" + hash) && !o.equals(objs.get("" + hash))) hash++;
            key = key + hash;
            objs.put(key, o);
        }
        return key;
    }

    /**
     * A null key gives null because Hashtable.get would throw on it.
     */
    private static Object GetObj(String key)
    {
        if(key != null) {
            return objs.get(key);
        }
        return null;
    }

    /**
     * Boxes the argument, and Json2Params later maps the boxed classes back to primitive parameter
     * types.
     */
    public static String SetValue(int value)
    {
        return SetObj(value);
    }

    public static String SetValue(float value)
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
     * A missing key makes the unboxing cast throw NullPointerException, and a different boxed type
     * throws ClassCastException; GetFloat and GetBoolean behave the same way.
     */
    public static int GetInt(String key)
    {
        return (int)GetObj(key);
    }

    public static float GetFloat(String key)
    {
        return (float)GetObj(key);
    }

    public static boolean GetBoolean(String key)
    {
        return (boolean) GetObj(key);
    }

    /**
     * A missing key returns null here, not an empty string.
     */
    public static String GetString(String key)
    {
        return (String) GetObj(key);
    }

    /**
     * Parallel arrays of arguments and the parameter types used for method or constructor lookup.
     */
    private static class Params
    {
        public Object[] objects;
        public Class<?>[] types;
    }

    /**
     * Because keys are bare numbers, a JSON number also works: for [42, "43"], element 42 becomes
     * the text "42" and finds the same entry as "42". A Long argument keeps Long.class, so it
     * matches only a Long parameter.
     */
    private static Params Json2Params(String values)
    {
        Params p = new Params();


        ArrayList<Object> params = new ArrayList<Object>();
        try
        {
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
                // An unknown key gives null, getClass throws, and the catch leaves the later slots
                // null.
                p.objects[i] = GetObj(params.get(i) + "");
                p.types[i] = p.objects[i].getClass();
                if(p.types[i] == Integer.class)
                    p.types[i] = int.class;
                if(p.types[i] == Float.class)
                    p.types[i] = float.class;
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
     * Finds a public field, including inherited ones. A null target from an unknown obj key works
     * only for static fields. Failures are logged and swallowed.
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
     * Reads the field and stores the result. A null result or any failure returns the empty key.
     */
    public static String Get(String className, String fieldName, String obj)
    {
        Log.v("hay", "com.obtafen.JavaBridge Get");
        Log.v("hay", "className = " + className);
        Log.v("hay", "fieldName = " + fieldName);
        Log.v("hay", "obj = " + obj);
        Log.v("hay", "GetObj(obj) = " + GetObj(obj));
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
     * getMethod needs exactly matching parameter types. A null target from obj invokes statically,
     * and a void method or any failure returns the empty key.
     */
    public static String Call(String className, String methodName, String values, String obj)
    {
        Log.v("hay", "com.obtafen.JavaBridge Call");
        Log.v("hay", "className = " + className);
        Log.v("hay", "methodName = " + methodName);
        Log.v("hay", "values = " + values);
        Log.v("hay", "obj = " + obj);
        Log.v("hay", "GetObj(obj) = " + GetObj(obj));
        Object res = null;
        try
        {
            Params p = Json2Params(values);

            for(int i = 0; i < p.types.length; i++)
            {
                Log.v("unity", "p " + i + " = " + p.types[i]);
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
     * Same argument handling as Call, but finds a public constructor and stores the new instance.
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
     * The stored object's class name, or the empty string for an unknown key.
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
