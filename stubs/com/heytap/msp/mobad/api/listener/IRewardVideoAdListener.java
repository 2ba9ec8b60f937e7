package com.heytap.msp.mobad.api.listener;

/**
 * Part of the stand-in for the channel's ad SDK: a reward video's events.
 */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose();
}
