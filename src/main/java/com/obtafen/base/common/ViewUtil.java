/*
 * Helpers for placing views over an activity's content and for sizing banners against a 720 by
 * 1280 design reference. BannerSize scales design pixels by whichever screen side limits the fit,
 * keeping the design aspect. ZoomBanner scales an already laid-out view to fixed screen fractions
 * and shifts it so that top- or bottom-anchored banners stay on their edge.
 */
package com.obtafen.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewUtil {



    /**
     * Removing first lets the same view be added again without failing because it already sits in
     * the content frame.
     */
    public static void AddContentView(Activity activity, View view, ViewGroup.LayoutParams params) {
        RemoveContentView(activity, view);

        activity.addContentView(view, params);
    }
    /**
     * Only a direct child of the content frame is removed; otherwise nothing happens.
     */
    public static void RemoveContentView(Activity activity, View view) {
        ViewGroup vg = activity.findViewById(android.R.id.content);
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == view) {
                vg.removeView(view);
                break;
            }
        }
    }


    public static int customInsertCloseButtonSize = 30;
    public static int customBannerCloseButtonSize = 20;

    public static int[] BannerSize(Context context){
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return BannerSize(context,768,120);
        }else {
            return BannerSize(context,720,100);
        }

    }


    /**
     * r compares the screen aspect with the design aspect. Portrait 1080x2400 gives r =
     * 0.45*1280/720 = 0.8, so width limits: height = 1080*100/720 = 150 and width = 1080. Portrait
     * 1080x1600 gives r = 1.2, so height limits: height = 1600*100/1280 = 125 and width = 900.
     * Integer division truncates.
     */
    public static int[] BannerSize(Context context,int designWidth,int designHeight){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int scaleHeight = 1280;
        int scaleWidth = 720;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            scaleHeight = 720;
            scaleWidth = 1280;
        }
        float r =  dm.widthPixels * 1f / dm.heightPixels * scaleHeight / scaleWidth;
        int width,height;
        if (r > 1)
        {
            height = dm.heightPixels * designHeight / scaleHeight;
            width = dm.heightPixels * designWidth / scaleHeight;
        }else
        {
            height = dm.widthPixels * designHeight / scaleWidth;
            width = dm.widthPixels * designWidth / scaleWidth;
        }

        return new int[]{width,height};

    }


    /**
     * Returns factors for the view's current size, for example a 1080-pixel-wide portrait screen
     * and a 540-wide view give sW = 2. A size of zero, as before layout, gives an infinite factor.
     */
    static float[] BannerScale(Context context,int width,int height){
        // fraction of the screen width and height the banner should cover
        float wRatio = 1f;
        float hRatio = 0.087890625f;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            wRatio = 0.6f;
            hRatio = 0.16666667f;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float sW = dm.widthPixels * wRatio / width;
        float sH = dm.heightPixels * hRatio / height;

        return new float[]{sW,sH};
    }

    /**
     * Scaling works about the pivot, by default the centre, so an edge-anchored banner would
     * drift. With height 100 and sH 1.5, the top edge moves up 25, and the top-gravity offset of
     * 100*0.5*0.5 = 25 moves it back; the bottom case mirrors this with -25.
     */
    public static void ZoomBanner(Context context,View view){
        float s[] = BannerScale(context,view.getWidth(),view.getHeight());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof  FrameLayout.LayoutParams)
        {
            int gravity = ((FrameLayout.LayoutParams)params).gravity;
            float offsetY = 0;
            // 0x20: pinned to the top edge, 0x40: pinned to the bottom edge
            if ((gravity & 0x20) > 0){
                offsetY += view.getHeight() * 0.5f * (s[1] - 1);
            }
            if ((gravity & 0x40) > 0){
                offsetY += view.getHeight() * 0.5f * (1 - s[1]);
            }

            view.setTranslationY(offsetY);
        }
        view.setScaleX(s[0]);
        view.setScaleY(s[1]);
        view.setLayoutParams(params);

    }

}
