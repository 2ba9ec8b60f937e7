/*
 * Activity hook for the ad module: on create it registers and initialises the OAds component, and
 * on destroy it tells the ad manager to exit. The static native-ad methods look up that component
 * and forward to its NativeCustom, doing nothing, or returning null, when either is absent.
 */
package com.obtafen.sdk.oppo.mobad;

import android.os.Bundle;

import com.obtafen.base.DevGOManager;
import com.obtafen.base.IActivity;
import com.heytap.msp.mobad.api.MobAdManager;

public class Activity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevGOManager.AddComponent(OAds.class).doInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MobAdManager.getInstance().exit(act);
    }

    public static String GetNativeCustom() {
        OAds o = DevGOManager.GetComponent(OAds.class);
        if (o != null && o.nativeCustom != null) return o.nativeCustom.GetData();
        return null;
    }

    public static void ShowNativeCustom(String guid) {
        OAds o = DevGOManager.GetComponent(OAds.class);
        if (o != null && o.nativeCustom != null) o.nativeCustom.ShowData(guid);
    }

    public static void ClickNativeCustom(String guid) {
        OAds o = DevGOManager.GetComponent(OAds.class);
        if (o != null && o.nativeCustom != null) o.nativeCustom.ClickData(guid);
    }
}
