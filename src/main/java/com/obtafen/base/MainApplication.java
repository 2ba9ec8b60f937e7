/*
 * Application that sends its own and its activities' lifecycle events to one IApplication per
 * component, created by reflection from <component>.App. attachBaseContext builds that list in any
 * process, but every later event reaches it only in the main process. There, onCreate also
 * registers activity callbacks that keep the static activitys list in creation order, and it
 * instantiates each component's Permission class. Static helpers give other code the newest
 * activity, a main Handler and shutdown.
 */
package com.obtafen.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.obtafen.base.common.ProcessUtil;

import java.util.ArrayList;

public class MainApplication extends MultiDexApplication {

    /**
     * Ordered by creation, with entries removed on destroy. It is filled only in the main process,
     * where the callbacks are registered, and LaunchActivity reads its size.
     */
    public static ArrayList<android.app.Activity> activitys = new ArrayList<android.app.Activity>();

    /**
     * Set in the constructor, so it is available from attachBaseContext onward.
     */
    private static MainApplication instance;
    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Handler() binds to the looper of the thread that first initializes this class.
     */
    private static Handler mainHandler = new Handler();

    public MainApplication() {
        instance = this;
    }

    /**
     * The last entry added, which is the most recently created activity still alive, or null when
     * none is alive.
     */
    public static android.app.Activity curActivity() {
        if (activitys.size() > 0) {
            return activitys.get(activitys.size() - 1);
        } else {
            return null;
        }
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Compares the current process name from ProcessUtil with the package name, which is the name
     * of the app's default process.
     */
    private boolean isMainProcess() {
        return TextUtils.equals(ProcessUtil.getName(this), getPackageName());
    }

    /**
     * Built lazily once and then cached; it stays null until the first getAppsAllProcess call.
     */
    private ArrayList<IApplication> apps = null;

    /**
     * Each component with a class <name>.App is created with its no-argument constructor and given
     * this application. For other components the exception is logged and they are skipped.
     */
    private ArrayList<IApplication> getAppsAllProcess() {

        if(apps == null) {
            apps = new ArrayList<>();

            for(ComponentInfo item : ComponentManager.Components())
            {
                try {
                    Class<?> c = Class.forName(item.name + ".App");
                    if(c != null) {
                        IApplication a = (IApplication) c.newInstance();
                        a.app = this;
                        apps.add(a);
                        Log.i("hay", "MainApplication app = " + item.name);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return apps;
    }

    /**
     * Outside the main process this returns a fresh empty list, so the callbacks that use it reach
     * components only in the main process.
     */
    private ArrayList<IApplication> getApps() {
        if(isMainProcess()) {
            return getAppsAllProcess();
        }
        return new ArrayList<>();
    }

    /**
     * Finishes each tracked activity, then 100 ms later kills the process and exits. new Handler()
     * takes the calling thread's looper, so quit must be called on a thread that has one, such as
     * the main thread.
     */
    public static void quit() {

        for (android.app.Activity activity : activitys) {
            activity.finish();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 100);
    }

    /**
     * Every callback forwards to each component in turn, and one component's exception is logged
     * without stopping the rest.
     */
    private void RegisterActivityLifecycleCallbacks()
    {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
                // The activity is added before components see the event, so curActivity already
                // returns it inside their onActivityCreated.
                activitys.add(activity);


                for(IApplication item : getApps()) {
                    try {
                        item.onActivityCreated(activity, savedInstanceState);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityStarted(android.app.Activity activity) {

                for(IApplication item : getApps()) {
                    try {
                        item.onActivityStarted(activity);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityResumed(android.app.Activity activity) {
                for(IApplication item : getApps()) {
                    try {
                        item.onActivityResumed(activity);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityPaused(android.app.Activity activity) {
                for(IApplication item : getApps()) {
                    try {
                        item.onActivityPaused(activity);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onActivityStopped(android.app.Activity activity) {

                for(IApplication item : getApps()) {
                    try {
                        item.onActivityStopped(activity);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {

                for(IApplication item : getApps()) {
                    try {
                        item.onActivitySaveInstanceState(activity, outState);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(android.app.Activity activity) {

                // The activity is removed first, so components see the list without it.
                activitys.remove(activity);

                for(IApplication item : getApps()) {
                    try {
                        item.onActivityDestroyed(activity);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only constructs <component>.Permission with this context for each component; the base
     * Permission constructor registers that component's permissions with PermissionManager.
     * Components without such a class just log the exception.
     */
    private void permission()
    {
        for(ComponentInfo item : ComponentManager.Components())
        {
            try {
                Class.forName(item.name + ".Permission")
                        .getConstructor(Context.class)
                        .newInstance(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * This runs before onCreate and in every process, so the component list is built here without
     * the main-process check, and components get the base context first.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        for (IApplication item : getAppsAllProcess()) {
            try {
                item.attachBaseContext(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Activity tracking and permission registration happen only in the main process.
        if(isMainProcess())
        {
            try
            {
                RegisterActivityLifecycleCallbacks();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                permission();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // getApps returns the cached list in the main process and an empty list elsewhere, so
        // components' onCreate runs only in the main process.
        for (IApplication item : getApps()) {
            try
            {
                item.onCreate();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for (IApplication item : getApps()) {
            try {
                item.onConfigurationChanged(newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        for (IApplication item : getApps()) {
            try {
                item.onTrimMemory(level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        for (IApplication item : getApps()) {
            try {
                item.onLowMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
