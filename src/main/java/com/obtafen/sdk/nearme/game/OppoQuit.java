/*
 * Quit handler that, after the base quit logic, hands exit to the game-center SDK's exit flow; the
 * application is shut down only when the SDK calls exitGame.
 */
package com.obtafen.sdk.nearme.game;

import android.util.Log;

import com.obtafen.base.IQuit;
import com.obtafen.base.MainApplication;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;

public class OppoQuit extends IQuit {
    @Override
    public void quit() {
        Log.i("hay", "quit ");
        super.quit();

        GameCenterSDK.getInstance().onExit(activity,
                new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        Log.i("hay", "exitGame ");
                        MainApplication.quit();
                    }
                });
    }
}
