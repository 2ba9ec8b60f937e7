package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Part of the stand-in for the channel's ad SDK: a banner whose view shows the word 广告 and a
 * close button; a click on the banner reports onAdClick, the close button hides it and reports
 * onAdClose.
 */
public class BannerAd {
    private final String posId;
    private final LinearLayout view;
    private IBannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        view = new LinearLayout(activity);
        view.setBackgroundColor(Color.rgb(255, 224, 178));
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.rgb(33, 33, 33));
        Button close = new Button(activity);
        close.setText("×");
        view.addView(label);
        view.addView(close);
        view.setOnClickListener(v -> listener.onAdClick());
        close.setOnClickListener(v -> {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdClose();
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().loadError(posId);
        MobAdManager.later(() -> {
            if (destroyed) return;
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
