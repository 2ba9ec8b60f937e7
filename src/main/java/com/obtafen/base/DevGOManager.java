/*
 * Keeps one process-wide list of DevKBI instances. AddComponent creates each instance and sets its
 * application and current activity. The lookups find instances by type, subclasses included.
 */
package com.obtafen.base;

import java.util.ArrayList;

public class DevGOManager {

    private static ArrayList<DevKBI> components = new ArrayList<>();

    public static <T extends DevKBI> T AddComponent(Class<T> classOfT) {
        T c = null;
        try {
            // Each call adds a new instance, even for a class already registered; if creation
            // fails, null is returned.
            c = classOfT.newInstance();
            components.add(c);
            c.application = MainApplication.getInstance();
            c.activity = MainActivity.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public static <T extends DevKBI> T GetComponent(Class<T> classOfT) {
        for (DevKBI item : components) {
            // The first registered match wins, in insertion order.
            if (classOfT.isAssignableFrom(item.getClass()))return (T)item;
        }

        return null;
    }

    public static <T extends DevKBI> ArrayList<T> GetComponents(Class<T> classOfT) {
        ArrayList<T> cs = new ArrayList<>();
        for (DevKBI item : components) {
            if (classOfT.isAssignableFrom(item.getClass()))cs.add((T)item);
        }

        return cs;
    }

    public static <T extends DevKBI> ArrayList<T> GetComponentsWithInit(Class<T> classOfT) {
        ArrayList<T> cs = GetComponents(classOfT);
        for (T item : cs) {
            item.doInit();
        }
        return cs;
    }
}
