/*
 * Static helpers for app-wide actions and package facts. quit sends shutdown through the
 * registered IQuit components and falls back to a quit dialog when there are none. AppInfo lazily
 * parses the appInfo asset and backs Channel, AppGuid and the agreement and policy pages. review
 * maps the channel to a store package and opens a URI with it. Package label and version come from
 * PackageManager, and each lookup returns an empty string or 0 if it throws.
 */
package com.obtafen.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obtafen.base.common.AppUtil;

import java.util.ArrayList;

public class AppManager {
    private static AppInfo appInfo;
    public static void quit() {

        // The quit is deferred through the application handler rather than run on the calling
        // thread, and it targets MainActivity's current instance.
        MainApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                quit(MainActivity.getInstance());
            }
        });
    }

    public static void quit(android.app.Activity activity) {
        // Every IQuit component is initialized and asked to quit; the dialog appears only when
        // none is registered.
        ArrayList<IQuit> cs = DevGOManager.GetComponentsWithInit(IQuit.class);
        if (cs.size() > 0) {
            for (IQuit item : cs) {
                item.quit();
            }
        } else {
            AppUtil.QuitDialog(activity);
        }
    }

    public static AppInfo AppInfo() {
        if (appInfo == null) {
            appInfo = ComponentConfig.get("appInfo", new TypeToken<AppInfo>() {});
            // A null parse result is not cached: a fresh default AppInfo is returned, and the
            // asset is read again on the next call.
            if (appInfo == null) return new AppInfo();
        }
        return appInfo;
    }

    public static String ProductName() {
        String str = "";
        PackageManager pm ;
        PackageInfo pi ;
        try {
            pm = MainApplication.getInstance().getPackageManager();
            pi = pm.getPackageInfo(PackageName(), 0);
            // A label given as plain text rather than a string resource leaves labelRes at 0;
            // getString then throws, and the empty string is returned.
            int labelRes = pi.applicationInfo.labelRes;
            return MainApplication.getInstance().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String PackageName() {

        return MainApplication.getInstance().getPackageName();
    }

    public static String VersionName() {
        String str = "";
        PackageManager pm ;
        PackageInfo pi ;
        try {
            pm = MainApplication.getInstance().getPackageManager();
            pi = pm.getPackageInfo(PackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static int VersionCode() {
        int code = 0 ;
        PackageManager pm ;
        PackageInfo pi ;
        try {
            pm = MainApplication.getInstance().getPackageManager();
            pi = pm.getPackageInfo(PackageName(), 0);
            // On any exception from the lookup, the method falls through and returns 0.
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String Channel() {
        return AppInfo().channel;
    }

    public static String AppGuid() {
        return AppInfo().appGuid;
    }

    public static String AndroidId() {
        return Settings.Secure.getString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void UserAgreement(android.app.Activity act) {
        AppUtil.LoadUrlInPopupWindow(act, AppInfo().userAgreement, "");
    }

    public static void PrivacyPolicy(android.app.Activity act) {
        AppUtil.LoadUrlInPopupWindow(act, AppInfo().privacyPolicy, "");
    }

    public static void review(String uri) {
        String market = "";
        // An unknown channel, including the default "unknown", matches no case, leaves market
        // empty and opens nothing.
        switch (Channel()) {
            case "zhongxing":
                market = "zte.com.market";
                break;
            case "haoyou":
                market = "com.xmcy.hykb";
                break;
            case "huawei":
                market = "com.huawei.appmarket";
                break;
            case "taptap":
                market = "com.taptap";
                break;
            case "xiaomi":
                market = "com.xiaomi.market";
                break;
            case "yyb":
                market = "com.tencent.android.qqdownloader";
                break;
            case "oppo":
                market = "com.oppo.market";
                // This channel uses a different store package from Android 10 (API 29) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    market = "com.heytap.market";
                }
                break;
            case "vivo":
                market = "com.bbk.appstore";
                break;
            case "jinli":
                market = "com.gionee.aora.market";
                break;
            case "meizu":
                market = "com.meizu.flyme.gamecenter";
                break;
            case "xiaomiGame":
                market = "com.xiaomi.gamecenter";
                break;
            case "samsung":
                market = "com.sec.android.app.samsungapps";
                break;
        }

        if (!market.isEmpty()) {
            startUri(uri, market);
        }
    }

    public static void startUri(String uri, String pkg) {
        AppUtil.StartUri(uri, pkg);
    }

    public static void vibrate(int mill) {
        Log.i("hay", "vibrate " + mill);
        Vibrator vib = (Vibrator)MainApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // mill is the vibration length in milliseconds.
        vib.vibrate(mill);
    }
}
