package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

/**
 * Part of the stand-in for the channel's ad SDK: a reward video played as a dialog. Showing it
 * reports the play's start, PLAY_MILLIS later its completion unless it was closed first, and its
 * close button reports the close.
 */
public class RewardVideoAd {
    public static final long PLAY_MILLIS = 3000;

    private final Activity activity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().loadError(posId);
        MobAdManager.later(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable complete = listener::onVideoPlayComplete;
        new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage("激励视频 " + posId)
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    handler.removeCallbacks(complete);
                    listener.onVideoPlayClose();
                })
                .show();
        listener.onVideoPlayStart();
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
