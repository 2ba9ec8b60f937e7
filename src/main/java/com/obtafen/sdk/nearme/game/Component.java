/*
 * Initialises the game-center SDK from this package's component configuration: the AppSecret key
 * is read from the ComponentInfo found by package name and passed with the application instance
 * before the base DoInit runs.
 */
package com.obtafen.sdk.nearme.game;

import android.util.Log;

import com.obtafen.base.ComponentInfo;
import com.obtafen.base.ComponentManager;
import com.obtafen.base.IComponent;
import com.obtafen.base.MainApplication;
import com.nearme.game.sdk.GameCenterSDK;

public class Component extends IComponent {
    @Override
    public void DoInit() {
        Log.i("hay", "Component DoInit " + this.getClass().getPackage().getName());
        ComponentInfo info = ComponentManager.GetComponent(this.getClass().getPackage().getName());
        Log.i("hay", "Component info : " + info.keys.toString());
        String appSecret = info.keys.get("AppSecret");

        GameCenterSDK.init(appSecret, MainApplication.getInstance());
        super.DoInit();
    }
}
