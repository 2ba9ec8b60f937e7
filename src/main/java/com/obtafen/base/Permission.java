/*
 * Reads the component's "permission" key, a JSON array of permission names, and registers each
 * name as necessary with PermissionManager. The component is found by the package of the runtime
 * class, so a subclass picks up its own package's entry.
 */
package com.obtafen.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Permission {



    public Permission(Context context) {
        ComponentInfo ci = ComponentManager.GetComponent(getClass().getPackage().getName());

        Gson gson = new Gson();
        ArrayList<String> list = gson.fromJson(ci.keys.get("permission"), new TypeToken<ArrayList<String>>() {}.getType());
        for(String item : list)
        {
            PermissionInfo pi = new PermissionInfo();
            pi.name = item;
            pi.type = PermissionType.necessary;
            PermissionManager.add(pi);
        }
    }
}
