/*
 * Initialises the ad manager with the application instance, the AppId read from this package's
 * component configuration, and init parameters built with debug enabled, then runs the base
 * DoInit.
 */
package com.obtafen.sdk.oppo.mobad;

import android.util.Log;

import com.obtafen.base.ComponentInfo;
import com.obtafen.base.ComponentManager;
import com.obtafen.base.IComponent;
import com.obtafen.base.MainApplication;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;

public class Component extends IComponent {
    @Override
    public void DoInit() {
        ComponentInfo info = ComponentManager.GetComponent(this.getClass().getPackage().getName());
        String AppId = info.keys.get("AppId");
        InitParams initParams = new InitParams.Builder()
                .setDebug(true)
                .build();
        MobAdManager.getInstance().init(MainApplication.getInstance(), AppId, initParams);
        Log.i("hay", "AppId = " + AppId);
        super.DoInit();
    }
}
