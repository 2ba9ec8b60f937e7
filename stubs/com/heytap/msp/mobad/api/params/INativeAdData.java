package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * Part of the stand-in for the channel's ad SDK: one loaded native ad, which the app draws itself
 * and whose shows and clicks it reports.
 */
public interface INativeAdData {
    String getTitle();

    String getDesc();

    INativeAdFile getLogoFile();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    void onAdShow(View view);

    void onAdClick(View view);
}
