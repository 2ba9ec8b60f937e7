/*
 * Parses the component list from the HayConfig asset once and caches it. For each entry it then
 * creates an instance of a class named after the entry, by reflection. GetManager finds an
 * instance by package, and DoInitManager initializes them all.
 */
package com.obtafen.base;

import android.text.TextUtils;
import android.util.Log;

import com.obtafen.base.common.JsonUtil;

import java.util.ArrayList;

public class ComponentManager {

    private static ArrayList<ComponentInfo> components;
    public static ArrayList<ComponentInfo> Components() {
        if (components == null) {
            String data = ComponentConfig.get();
            Log.i("hay", "ComponentManager data : " + data);
            // Empty config text leaves components null, so the next call reads the asset again.
            if (!TextUtils.isEmpty(data))components = JsonUtil.Deserialize(data, new JsonUtil.Type<ArrayList<ComponentInfo>>() {}, true);
        }
        return components;
    }

    public static ComponentInfo GetComponent(String name) {
        for (ComponentInfo item : Components()) {
            if (item.name.equals(name)) return item;
        }
        return new ComponentInfo();
    }

    private static ArrayList<IComponent> managers;
    public static ArrayList<IComponent> Managers() {
        if (managers == null){
            managers = new ArrayList<>();
            for (ComponentInfo item : Components()) {
                try {
                    // Entries whose class cannot be loaded, created or cast are skipped silently,
                    // so the manager list can be shorter than the component list.
                    Class<?> c = Class.forName(item.name + ".Component");
                    IComponent i = (IComponent) c.newInstance();
                    managers.add(i);
                } catch (Exception ignored) {

                }
            }
        }
        return managers;
    }

    public static IComponent GetManager(String name) {
        for (IComponent item : Managers()) {
            // This match works because each class is loaded as name + ".Component": entry "a.b"
            // yields a.b.Component, whose package name is "a.b".
            if (item.getClass().getPackage().getName().equals(name)) return item;
        }
        return null;
    }

    public static void DoInitManager() {
        for (IComponent item : Managers()) {
            try {
                // A failure is only printed, so one failing component does not stop the others
                // from initializing.
                item.DoInit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
