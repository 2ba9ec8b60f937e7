/*
 * Every hook here is empty, so a component's App class overrides only the hooks it needs and
 * inherits no-ops for the rest. The activity hooks receive the activity concerned, so one App
 * instance can tell the app's screens apart. app itself is a plain public field with no checks.
 */
package com.obtafen.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Application and activity lifecycle hooks forwarded by MainApplication to each component's
 * "<package>.App" class; app is set before any hook runs.
 */
public class IApplication {

    public Application app;

    public void attachBaseContext(Context base) {

    }

    public void onCreate() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onTrimMemory(int level) {

    }

    public void onLowMemory() {

    }

    public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityStarted(android.app.Activity activity) {

    }

    public void onActivityResumed(android.app.Activity activity) {

    }

    public void onActivityPaused(android.app.Activity activity) {

    }

    public void onActivityStopped(android.app.Activity activity) {

    }

    public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {

    }

    public void onActivityDestroyed(android.app.Activity activity) {

    }
}
