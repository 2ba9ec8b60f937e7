package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the channel's ad SDK: each load delivers one native ad whose texts and
 * image URLs are made from the position id.
 */
public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;
    private int count;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().loadError(posId);
        MobAdManager.later(() -> {
            if (error != null) {
                listener.onAdFailed(new NativeAdError(1, error));
            } else {
                count++;
                listener.onAdSuccess(Collections.singletonList(new AdData(posId + "-" + count)));
            }
        });
    }

    /**
     * One native ad; it counts the shows and clicks the app reports.
     */
    public static class AdData implements INativeAdData {
        private final String id;
        public int shows;
        public int clicks;

        AdData(String id) {
            this.id = id;
        }

        private INativeAdFile file(String name) {
            String url = "https://ads.example.com/" + id + "/" + name + ".png";
            return () -> url;
        }

        public String getTitle() {
            return "广告 " + id;
        }

        public String getDesc() {
            return "原生广告 " + id;
        }

        public INativeAdFile getLogoFile() {
            return file("logo");
        }

        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file("icon"));
        }

        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file("img"));
        }

        public void onAdShow(View view) {
            shows++;
        }

        public void onAdClick(View view) {
            clicks++;
        }
    }
}
