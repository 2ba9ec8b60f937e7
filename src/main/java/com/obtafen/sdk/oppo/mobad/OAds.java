/*
 * Ad facade that builds only the ad types whose position ids are configured, answers readiness per
 * grade, and shows or removes ads. For the banner and normal grades, ADReady records the concrete
 * type in bannerType or normalType, and ShowAD checks it, so ADReady must run before ShowAD for
 * those grades. Rewarded ads are shown with a cloned callback. In ADReady, grades other than
 * banner, normal and reward go to the base class.
 */
package com.obtafen.sdk.oppo.mobad;

import android.text.TextUtils;

import com.obtafen.base.AdGrade;
import com.obtafen.base.AdParam;
import com.obtafen.base.AdType;
import com.obtafen.base.ComponentInfo;
import com.obtafen.base.ComponentManager;
import com.obtafen.base.IAds;
import com.obtafen.base.common.CallbackInfo;
import com.obtafen.base.common.Event;

public class OAds extends IAds {
    Banner banner = null;
    Insert insert = null;
    Video video = null;
    NativeCustom nativeCustom = null;

    @Override
    public void onInit() {
        super.onInit();
        ComponentInfo info = ComponentManager.GetComponent(this.getClass().getPackage().getName());

        // A null or empty id leaves the matching field null, and the later checks treat that type
        // as unavailable.
        String posId = info.keys.get("BannerId");
        if (!TextUtils.isEmpty(posId)) {
            banner = new Banner();
            banner.Init(activity, posId);
        }

        posId = info.keys.get("InsertId");
        if (!TextUtils.isEmpty(posId)) {
            insert = new Insert();
            insert.Init(activity, posId);
        }

        posId = info.keys.get("VideoId");
        if (!TextUtils.isEmpty(posId)) {
            video = new Video();
            video.Init(activity, posId);
        }

        posId = info.keys.get("NativeCustomId");
        if (!TextUtils.isEmpty(posId)) {
            nativeCustom = new NativeCustom();
            nativeCustom.Init(activity, posId);
        }
    }

    AdType bannerType;

    @Override
    public boolean ADReady(AdParam param, AdGrade grade) {
        // Each grade breaks to return false when its ad is missing or not ready; for example,
        // normal with an insert whose loaded flag is false gives false.
        switch (grade) {
            case banner: {
                if (banner != null) {
                    bannerType = AdType.banner;
                    return true;
                }
            }
            break;
            case normal: {
                if (insert != null && insert.Ready()) {
                    normalType = AdType.insert;
                    return true;
                }
            }
            break;
            case reward: {
                if (video != null && video.Ready()) return true;
            }
            break;
            default:
                return super.ADReady(param, grade);
        }
        return false;
    }

    AdType normalType;

    @Override
    public void ShowAD(AdParam param, AdGrade grade) {
        super.ShowAD(param, grade);
        final CallbackInfo callback = param.cbi.Clone();
        switch (grade) {
            case banner: {
                if (bannerType == AdType.banner)
                    banner.Show(param);
                // Expose is reported right after the show request, whether or not bannerType
                // selected the banner.
                if (callback != null) callback.Run(Event.Expose);
            }
            break;
            case normal: {
                if (normalType == AdType.insert)
                    insert.Show(param);
            }
            break;
            case reward: {
                // Completion of the video is turned into a Reward event on the same cloned
                // callback, which the video reports to.
                callback.Add(Event.Complete, new Runnable() {
                    @Override
                    public void run() {
                        callback.Run(Event.Reward);
                    }
                });
                // The video gets a new AdParam that carries only the cloned callback.
                AdParam videoParam = new AdParam();
                videoParam.cbi = callback;
                video.Show(videoParam);
            }
            break;
        }
    }

    @Override
    public void RemoveAD(AdParam param, AdGrade grade) {
        super.RemoveAD(param, grade);
        switch (grade) {
            case banner: {
                // Only banners can be removed; other grades do nothing beyond the base call.
                if (banner != null) banner.Remove();
            }
            break;
        }
    }
}
