package com.heytap.msp.mobad.api.listener;

/**
 * Part of the stand-in for the channel's ad SDK: a banner's events.
 */
public interface IBannerAdListener {
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
