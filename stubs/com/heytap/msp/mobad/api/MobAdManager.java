package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the channel's ad SDK (the ad service is not rebuilt here). Ads fill locally, later
 * on the main thread; a load before init, after exit or with an empty position id fails.
 */
public class MobAdManager {
    public static final long FILL_MILLIS = 500;

    private static final MobAdManager instance = new MobAdManager();

    /**
     * The app id given to init; null before it and after exit.
     */
    public String appId;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        this.appId = appId;
    }

    public void exit(Context context) {
        appId = null;
    }

    /**
     * Why a load of posId fails now, or null when it fills.
     */
    public String loadError(String posId) {
        if (appId == null) return "ad sdk not initialised";
        if (TextUtils.isEmpty(posId)) return "empty position id";
        return null;
    }

    /**
     * Runs an ad's answer later on the main thread, as the ad service's fill would arrive.
     */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, FILL_MILLIS);
    }
}
