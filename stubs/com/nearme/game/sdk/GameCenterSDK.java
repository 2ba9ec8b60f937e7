package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

/**
 * Stand-in for the channel's game-center SDK (a sign-in service, not rebuilt here). No account is
 * signed in until a caller sets one with setAccount; every call answers later on the main thread,
 * from that account, and fails before init.
 */
public class GameCenterSDK {
    private static final int CODE_NOT_INIT = 1;
    private static final int CODE_NO_ACCOUNT = 2;
    private static final int CODE_REFUSED = 3;

    private static final GameCenterSDK instance = new GameCenterSDK();

    /**
     * The secret given to init; null before it.
     */
    public static String appSecret;

    private static String token;
    private static String ssoid;
    private static String age;
    private static String nickname;

    public static void init(String appSecret, Context context) {
        GameCenterSDK.appSecret = appSecret;
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    /**
     * Signs an account in; a null token signs it out. age is text, as the SDK answers it.
     */
    public static void setAccount(String token, String ssoid, String age, String nickname) {
        GameCenterSDK.token = token;
        GameCenterSDK.ssoid = ssoid;
        GameCenterSDK.age = age;
        GameCenterSDK.nickname = nickname;
    }

    private static void answer(ApiCallback callback, String result, String failure, int code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appSecret == null) {
                callback.onFailure("game center not initialised", CODE_NOT_INIT);
            } else if (token == null) {
                callback.onFailure("no account signed in", CODE_NO_ACCOUNT);
            } else if (result == null) {
                callback.onFailure(failure, code);
            } else {
                callback.onSuccess(result);
            }
        });
    }

    public void doLogin(Context context, ApiCallback callback) {
        answer(callback, "login success", null, 0);
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        answer(callback, age, "account not verified", CODE_REFUSED);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("ssoid", ssoid);
        answer(callback, json.toString(), null, 0);
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        String info = null;
        if (token != null && token.equals(param.token) && ssoid != null && ssoid.equals(param.ssoid)) {
            JsonObject json = new JsonObject();
            json.addProperty("ssoid", ssoid);
            json.addProperty("nickName", nickname);
            json.addProperty("age", age);
            info = json.toString();
        }
        answer(callback, info, "token and ssoid do not match the account", CODE_REFUSED);
    }

    public void jumpLeisureSubject() {
        Log.i("GameCenterSDK", "jumpLeisureSubject");
    }

    /**
     * The exit confirmation: confirm calls exitGame, cancel only closes it.
     */
    public void onExit(Activity activity, GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("游戏中心")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (DialogInterface dialog, int which) -> callback.exitGame())
                .setNegativeButton("取消", null)
                .show();
    }
}
