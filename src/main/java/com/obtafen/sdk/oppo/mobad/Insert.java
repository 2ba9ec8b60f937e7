/*
 * Keeps one interstitial ad preloaded and shows it on request. Init creates the ad and its
 * listener and starts the first load. onAdReady sets the loaded flag that Ready reports, failures
 * schedule another load after 5 seconds, and a close clears the flag and reloads after 1 second.
 * Show stores the AdParam so the show and close events reach its callback.
 */
package com.obtafen.sdk.oppo.mobad;

import android.os.Handler;
import android.util.Log;

import com.obtafen.base.AdParam;
import com.obtafen.base.common.Event;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class Insert {
    final String _TAG = "Insert";

    android.app.Activity act;
    String posId;

    InterstitialAd interstitialAd;
    boolean loaded;
    AdParam param;

    public void Init(Object... args) {
        act = (android.app.Activity) args[0];
        posId = (String) args[1];

        interstitialAd = new InterstitialAd(act, posId);
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i("hay", "Insert|onAdReady");
                loaded = true;
            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.i("hay", "Insert|onAdFailed = " + i + " - " + s);
                Load(5000);
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("hay", "Insert|onAdFailed = " + s);
                // Retries after 5 seconds, as the two-argument failure overload does.
                Load(5000);
            }

            @Override
            public void onAdShow() {
                // 插屏广告展示
                Log.i("hay", "Insert|onAdShow");
                // param is the one stored by the most recent Show, so events go to that caller's
                // callback.
                param.cbi.Run(Event.Expose);
            }

            @Override
            public void onAdClose() {
                Log.i("hay", "Insert|onAdClose");
                param.cbi.Run(Event.Close);
                loaded = false;
                Load(1000);
            }

            @Override
            public void onAdClick() {
                Log.i("hay", "Insert|onAdClick");
            }
        });
        Load(0);
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this object, and loads run on that thread.
     */
    Handler loadHandler = new Handler();

    void Load(long delay) {
        // Dropping pending posts means only the latest Load fires: Load(5000) followed by
        // Load(1000) loads once, after 1 second.
        loadHandler.removeCallbacksAndMessages(null);
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delay);
    }

    public boolean Ready() {
        return loaded;
    }

    public void Show(AdParam param) {
        this.param = param;
        interstitialAd.showAd();
    }
}
