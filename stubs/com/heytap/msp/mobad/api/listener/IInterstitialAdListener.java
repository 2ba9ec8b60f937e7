package com.heytap.msp.mobad.api.listener;

/**
 * Part of the stand-in for the channel's ad SDK: an interstitial's events.
 */
public interface IInterstitialAdListener {
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
