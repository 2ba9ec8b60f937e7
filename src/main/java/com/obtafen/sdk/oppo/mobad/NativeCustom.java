/*
 * Maintains a small queue of native ad data for a caller that renders the ads itself. Each loaded
 * item gets a random guid; the guid order is kept in dataList and the guid-to-data lookup in
 * dataMap. GetData pops the oldest guid and returns its text and image URLs as JSON, while
 * ShowData and ClickData report impressions and clicks for a guid. Load refills only when the
 * queue is empty, and each event reschedules it.
 */
package com.obtafen.sdk.oppo.mobad;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeCustom {
    final String _TAG = "NativeCustom";

    android.app.Activity act;
    String posId;

    NativeAd nativeAd;

    public void Init(Object... args) {
        act = (android.app.Activity) args[0];
        posId = (String) args[1];

        nativeAd = new NativeAd(act, posId, new INativeAdListener() {
            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // 信息流广告展示失败
                Log.i("hay", "NativeCustom|onAdFailed = " + nativeAdError);
                Load(5000);
            }

            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                //信息流广告广告数据加载成功
                Log.i("hay", "NativeCustom|onAdSuccess = " + list);
                if (list != null) {
                    for (INativeAdData data : list) {
                        // With the hyphens removed, each guid is 32 hex characters.
                        String guid = UUID.randomUUID().toString().replace("-", "");
                        dataMap.put(guid, data);
                        dataList.add(guid);
                    }
                }
                Load(1000);
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                //信息流广告加载失败
                Log.i("hay", "NativeCustom|onAdError = " + nativeAdError + " - " + iNativeAdData);
                Load(5000);
            }
        });
        Load(0);
    }

    Handler loadHandler = new Handler();

    void Load(long delay) {
        // Only the latest scheduled load survives, and when it runs it loads only if the queue is
        // empty. After a success that queued items, Load(1000) fetches nothing more until GetData
        // drains the queue.
        loadHandler.removeCallbacksAndMessages(null);
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataList.size() < 1)
                    nativeAd.loadAd();
            }
        }, delay);
    }

    ArrayList<String> dataList = new ArrayList<>();
    /**
     * Entries stay here after GetData removes their guid from dataList, so ShowData and ClickData
     * can still find them.
     */
    ArrayMap<String, INativeAdData> dataMap = new ArrayMap<>();

    public String GetData() {
        if (dataList.size() > 0) {
            NativeData data = new NativeData();
            data.guid = dataList.get(0);
            dataList.remove(0);

            // Removing the head may empty the queue, so a refill is scheduled one second later.
            Load(1000);

            INativeAdData iad = dataMap.get(data.guid);
            data.title = iad.getTitle();
            data.desc = iad.getDesc();
            if (iad.getLogoFile() != null)
                data.logoUrl = iad.getLogoFile().getUrl();
            if (iad.getIconFiles() != null && iad.getIconFiles().size() > 0)
                data.iconUrl = iad.getIconFiles().get(0).getUrl();
            if (iad.getImgFiles() != null && iad.getImgFiles().size() > 0)
                data.imgUrl = iad.getImgFiles().get(0).getUrl();

            return new Gson().toJson(data);
        }
        return null;
    }

    public void ShowData(String guid) {
        // Unknown guids are ignored; the SDK is notified with a null view.
        if (dataMap.containsKey(guid))
            dataMap.get(guid).onAdShow(null);

        Load(1000);
    }

    public void ClickData(String guid) {
        if (dataMap.containsKey(guid))
            dataMap.get(guid).onAdClick(null);
        Load(1000);
    }

    class NativeData {
        String guid;
        String title;
        String desc;
        String iconUrl;
        String logoUrl;
        String imgUrl;
    }
}
