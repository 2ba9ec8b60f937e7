package com.obtafen.sdk.oppo.mobad;

import android.os.Handler;
import android.util.Log;

import com.obtafen.base.AdParam;
import com.obtafen.base.common.Event;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

/**
 * Reward video that keeps one preloaded and reloads after each close or failure.
 */
public class Video {
    final String _TAG = "Video";

    android.app.Activity act;
    String posId;

    RewardVideoAd rewardVideoAd;
    /**
     * Set when a video has loaded and cleared on close.
     */
    boolean loaded;
    AdParam param;

    public void Init(Object... args) {
        act = (android.app.Activity) args[0];
        posId = (String) args[1];

        rewardVideoAd = new RewardVideoAd(act, posId, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                Log.i("hay", "Video|onAdSuccess");
                loaded = true;
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("hay", "Video|onAdFailed = " + s);
                // Retries after 5 seconds.
                Load(5000);
            }

            @Override
            public void onVideoPlayStart() {
                Log.i("hay", "Video|onVideoPlayStart");
                // Reports to the param of the latest Show.
                param.cbi.Run(Event.Expose);
            }

            @Override
            public void onVideoPlayComplete() {
                // 视频播放完成，OAds 由此发放奖励
                Log.i("hay", "Video|onVideoPlayComplete");
                param.cbi.Run(Event.Complete);
            }

            @Override
            public void onVideoPlayClose() {
                Log.i("hay", "Video|onVideoPlayClose");
                param.cbi.Run(Event.Close);
                // Cleared before reloading, so Ready is false until the next video has loaded.
                loaded = false;
                // Preloads the next video one second after the close.
                Load(1000);
            }
        });
        // The first load runs once the looper is free, not inside Init.
        Load(0);
    }

    /**
     * Built with the object, so it posts to the looper of the thread that created this Video.
     */
    Handler loadHandler = new Handler();

    void Load(long delay) {
        // Drops any pending load, so at most one is waiting; a new request replaces the old delay.
        loadHandler.removeCallbacksAndMessages(null);
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardVideoAd.loadAd();
            }
        }, delay);
    }

    public boolean Ready() {
        return loaded;
    }

    /**
     * Keeps the param so the play callbacks report to this caller's callback.
     */
    public void Show(AdParam param) {
        this.param = param;
        rewardVideoAd.showAd();
    }
}
