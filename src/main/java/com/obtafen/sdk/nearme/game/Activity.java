/*
 * Runs the game-center sign-in sequence when the activity is created. It registers and initialises
 * the quit handler, starts anti-addiction handling, then logs in and, on success, fetches the
 * player's verified age to decide whether anti-addiction checks apply. A login or age-fetch
 * failure shows a certification dialog whose action retries the same step. Separately, the static
 * Login entry chains a token-and-ssoid request into a user-info request, passing data through the
 * static token and ssoid fields, and reports the outcome through a CallbackInfo bound to the
 * caller's guid.
 */
package com.obtafen.sdk.nearme.game;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.obtafen.base.AntiAddictionManager;
import com.obtafen.base.DevGOManager;
import com.obtafen.base.IActivity;
import com.obtafen.base.common.CallbackInfo;
import com.obtafen.base.common.Event;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONObject;

public class Activity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevGOManager.AddComponent(OppoQuit.class).doInit();

        AntiAddictionManager.Init();
        doLogin();

        // Cutout mode exists only from API 28 (P) on; there the window may extend into the display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            act.getWindow().setAttributes(lp);
        }
    }

    void doLogin() {
        Log.i("hay", "doLogin start");
        try {
            // The result arrives through the callback, so only an exception thrown synchronously
            // by this call is caught, and "doLogin end" can be logged before either callback runs.
            GameCenterSDK.getInstance().doLogin(act, new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    Log.i("hay", "nearmegame activity doLogin|onSuccess resultMsg = " + resultMsg);

                    doGetVerifiedInfo();
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    Log.i("hay", "nearmegame activity doLogin|onFailure resultMsg = " + resultMsg + " resultCode = " + resultCode);
                    // The dialog's action re-enters doLogin, so each failure can lead to a fresh
                    // attempt.
                    AntiAddictionManager.certificationDialog(act, new Runnable() {
                        @Override
                        public void run() {
                            doLogin();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hay", e.toString());
        }
        Log.i("hay", "doLogin end");
    }

    void doGetVerifiedInfo() {
        //获取实名认证信息（用户年龄）
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                //resultMsg为返回的用户年龄
                Log.i("hay", "nearme.game Activity doGetVerifiedInfo|onSuccess = " + resultMsg);
                try {
                    // A non-numeric reply such as "abc" throws NumberFormatException, and the
                    // catch runs the anti-addiction check as it would for a minor.
                    int age = Integer.parseInt(resultMsg);
                    Log.i("hay", "nearme.game Activity age = " + age);


                    // A reply of "17" runs the check, while "18" skips it.
                    if (age < 18) {//设置年龄限制的地方
                        AntiAddictionManager.checkAntiAddiction(act);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AntiAddictionManager.checkAntiAddiction(act);
                }

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.i("hay", "nearme.game Activity doGetVerifiedInfo|onFailure = " + resultMsg + " - " + resultCode);
                AntiAddictionManager.certificationDialog(act, new Runnable() {
                    @Override
                    public void run() {
                        doGetVerifiedInfo();
                    }
                });
            }
        });
    }

    public static void jumpLeisureSubject() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    /**
     * Binds the caller's guid so the final success or failure is routed back to that caller.
     */
    public static void Login(String guid) {
        CallbackInfo cbi = new CallbackInfo();
        cbi.Bind(guid);
        doGetTokenAndSsoid(cbi);
    }

    /**
     * Written by doGetTokenAndSsoid and read by doGetUserInfo; being static, they are shared by
     * all Login calls.
     */
    static String token;
    static String ssoid;

    static void doGetTokenAndSsoid(final CallbackInfo cbi) {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Log.i("hay", "nearme game Activity doGetTokenAndSsoid|onSuccess = " + resultMsg);
                // If a key is missing, the exception is swallowed, any field not yet assigned
                // keeps its earlier value (null on the first call), and doGetUserInfo still runs.
                try {
                    JSONObject json = new JSONObject(resultMsg);
                    token = json.getString("token");
                    ssoid = json.getString("ssoid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doGetUserInfo(cbi);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.i("hay", "nearme game Activity doGetTokenAndSsoid|onFailure = " + resultMsg + " - " + resultCode);
                // Failure reports an empty payload, and no user-info request is made.
                cbi.Run(Event.Failure, "");
            }
        });
    }

    static void doGetUserInfo(final CallbackInfo cbi) {
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Log.i("hay", "nearme game Activity doGetUserInfo|onSuccess = " + resultMsg);
                cbi.Run(Event.Success, resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.i("hay", "nearme game Activity doGetUserInfo|onFailure = " + resultMsg + " - " + resultCode);
                cbi.Run(Event.Failure, "");
            }
        });
    }
}
