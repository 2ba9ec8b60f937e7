package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Part of the stand-in for the channel's ad SDK: an interstitial shown as a dialog whose close
 * button reports onAdClose; each load fills one show.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().loadError(posId);
        MobAdManager.later(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage("插屏广告 " + posId)
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> listener.onAdClose())
                .show();
        listener.onAdShow();
    }
}
