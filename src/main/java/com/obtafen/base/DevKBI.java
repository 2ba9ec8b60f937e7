/*
 * Base for registered components that holds the app and activity; doInit runs the onInit hook only
 * once per instance.
 */
package com.obtafen.base;

import android.app.Application;

public class DevKBI {

    public Application application;
    public android.app.Activity activity;
    private boolean isInit = false;

    public void doInit() {
        if (!isInit) {
            isInit = true;
            onInit();
        }
    }

    public void onInit() {

    }
}
