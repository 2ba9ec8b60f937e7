/*
 * Shows a banner ad in the activity's content view and removes it on request. Init must be called
 * first with the activity and position id as its two arguments. Each Show builds a new BannerAd,
 * attaches its view at the gravity given by AdParam.place and starts loading. A count of user
 * closes stops further banners once it reaches five.
 */
package com.obtafen.sdk.oppo.mobad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtafen.base.AdParam;
import com.obtafen.base.common.ViewUtil;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class Banner {
    final String _TAG = "Banner";

    android.app.Activity act;
    String posId;

    BannerAd bannerAd;

    /**
     * args[0] must be an Activity and args[1] a String; any other types throw ClassCastException.
     */
    public void Init(Object... args) {
        act = (android.app.Activity) args[0];
        posId = (String) args[1];
    }

    public void Show(AdParam param) {

        // With closeCount at 4 a banner still shows; at 5 Show returns without creating an ad.
        if (closeCount >= 5) return;

        // 创建BannerAd实例
        bannerAd = new BannerAd(act, posId);

        // 设置IBannerAdListener监听器
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdFailed(String s) {
                Log.i("hay", "Banner|onAdFailed = " + s);
            }

            @Override
            public void onAdShow() {
                // 横幅广告展示
                Log.i("hay", "Banner|onAdShow");
            }

            @Override
            public void onAdClose() {
                // 横幅广告关闭
                Log.i("hay", "Banner|onAdClose");
                closeCount++;
            }

            @Override
            public void onAdClick() {
                // 横幅广告点击
                Log.i("hay", "Banner|onAdClick");
            }

            @Override
            public void onAdReady() {
                // 广告填充完成
                Log.i("hay", "Banner|onAdReady");


            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.i("hay", "Banner|onAdFailed = " + i + " - " + s);
            }
        });
        View adView = bannerAd.getAdView();
        if (null != adView) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // param.place is used directly as the FrameLayout gravity of the wrap-content ad view.
            params.gravity = param.place;
            ViewUtil.AddContentView(act, adView, params);
        }
        bannerAd.loadAd();
    }

    int closeCount = 0;

    public void Remove() {
        if (bannerAd != null) {
            ViewUtil.RemoveContentView(act, bannerAd.getAdView());
            //取消展示调用destroyAd，删除显示。
            bannerAd.destroyAd();
        }
    }
}
