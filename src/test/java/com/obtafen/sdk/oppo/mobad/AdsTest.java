/*
 * Drives the mobad ad component through the same string-handle calls the game makes over the Java
 * bridge. Objects are made, set, read and called as handles through Java.New, Set, Get and Call,
 * and results come back as strings that GetBoolean reads. Before each test, the components are
 * initialised, MainActivity starts, and the OAds component is fetched from DevGOManager by class,
 * with its handle kept in ads. Events reach the game as ExternCallback scripts recorded by the
 * Cocos2dx bridge, which heard() filters by guid. Time is moved on with AppRun.idle in steps of
 * the SDK's FILL_MILLIS and PLAY_MILLIS.
 */
package com.obtafen.sdk.oppo.mobad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.obtafen.base.AdGrade;
import com.obtafen.base.AdParam;
import com.obtafen.base.AppRun;
import com.obtafen.base.ComponentManager;
import com.obtafen.base.DevGOManager;
import com.obtafen.base.Java;
import com.obtafen.base.MainActivity;
import com.obtafen.base.common.Event;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Ads as the game drives them: an AdParam made, placed and bound through the Java bridge, and
 * ADReady, ShowAD and RemoveAD called on the OAds that DevGOManager holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    MainActivity main;
    String ads;

    @Before
    public void startMain() {
        ComponentManager.DoInitManager();
        main = AppRun.start(MainActivity.class, null);
        AppRun.idle(0);
        // Class.forName is called through the bridge to get a Class handle. GetComponent then
        // takes that handle and returns the handle of the OAds component.
        String cls = Java.Call("java.lang.Class", "forName", keys(Java.SetValue(OAds.class.getName())), "");
        ads = Java.Call(DevGOManager.class.getName(), "GetComponent", keys(cls), "");
    }

    @After
    public void end() {
        AppRun.end();
    }

    static String keys(String... keys) {
        // Builds the JSON string array the bridge takes for arguments; for example, keys("a", "b")
        // gives ["a","b"].
        return "[\"" + String.join("\",\"", keys) + "\"]";
    }

    String param(int place, String guid) {
        String param = Java.New("com.obtafen.base.AdParam", "[]");
        // The place is set as an int, with type code I, and the param's CallbackInfo is bound to
        // guid, so its events carry that guid.
        Java.Set("com.obtafen.base.AdParam", "place", Java.SetNumber(place, "I"), param);
        String cbi = Java.Get("com.obtafen.base.AdParam", "cbi", param);
        Java.Call("com.obtafen.base.common.CallbackInfo", "Bind", keys(Java.SetValue(guid)), cbi);
        return param;
    }

    boolean call(String method, String param, String grade) {
        String result = Java.Call("com.obtafen.base.IAds", method, keys(param, Java.Get("com.obtafen.base.AdGrade", grade, "")), ads);
        // Runs the work the call posted, so its effects are in place before the asserts.
        AppRun.idle(0);
        return Java.GetBoolean(result);
    }

    /**
     * The event keys the game heard for guid, in order.
     */
    static String heard(String guid) {
        ArrayList<String> keys = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            String head = "ExternCallback('" + guid + "','";
            // The event key is the second quoted argument: the text after the guid's quote, comma
            // and quote, up to the next quote.
            if (script.startsWith(head)) keys.add(script.substring(head.length(), script.indexOf('\'', head.length())));
        }
        return String.join(",", keys);
    }

    @Test
    public void bannerShowsAtItsPlaceUntilClosedFiveTimes() {
        String param = param(Gravity.BOTTOM, "banner");
        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(call("ADReady", param, "banner"));
        call("ShowAD", param, "banner");
        // The banner is added as the last child of the content view, placed by the param's
        // gravity.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("2", heard("banner"));
        call("RemoveAD", param, "banner");
        assertEquals(-1, content.indexOfChild(banner));

        // Each round shows the banner, waits for the fill and clicks its second child. After five
        // rounds, a sixth ShowAD adds no view.
        for (int i = 0; i < 5; i++) {
            call("ShowAD", param, "banner");
            AppRun.idle(MobAdManager.FILL_MILLIS);
            ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        }
        int children = content.getChildCount();
        call("ShowAD", param, "banner");
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void interstitialShowsOnceLoadedAndLoadsTheNext() throws ReflectiveOperationException {
        String param = param(0, "insert");
        // Nothing is ready until FILL_MILLIS has passed after start.
        assertFalse(call("ADReady", param, "normal"));
        AppRun.idle(MobAdManager.FILL_MILLIS);
        assertTrue(call("ADReady", param, "normal"));
        call("ShowAD", param, "normal");
        assertEquals("2", heard("insert"));
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        // Closing the dialog adds event 1 after event 2.
        assertEquals("2,1", heard("insert"));
        assertFalse(call("ADReady", param, "normal"));
        // After a close, the next load waits 1000 ms and fills FILL_MILLIS after that.
        AppRun.idle(1000 + MobAdManager.FILL_MILLIS);
        assertTrue(call("ADReady", param, "normal"));

        // A load that fails with a code is tried again too.
        call("ShowAD", param, "normal");
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        Insert insert = DevGOManager.GetComponent(OAds.class).insert;
        // Clears pending loads, so only the retry after the failure can make the ad ready.
        insert.loadHandler.removeCallbacksAndMessages(null);
        Field listener = InterstitialAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((IInterstitialAdListener) listener.get(insert.interstitialAd)).onAdFailed(3, "no fill");
        // After a failure with a code, the retry comes 5000 ms later, plus the fill time.
        AppRun.idle(5000 + MobAdManager.FILL_MILLIS);
        assertTrue(call("ADReady", param, "normal"));
    }

    @Test
    public void rewardVideoRewardsOnlyAVideoPlayedToItsEnd() {
        String param = param(0, "video");
        assertFalse(call("ADReady", param, "reward"));
        AppRun.idle(MobAdManager.FILL_MILLIS);
        assertTrue(call("ADReady", param, "reward"));
        call("ShowAD", param, "reward");
        assertEquals("2", heard("video"));
        AppRun.idle(RewardVideoAd.PLAY_MILLIS);
        // Played to its end before closing, the video gives the full sequence 2,10,4,1.
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("2,10,4,1", heard("video"));

        param = param(0, "closed early");
        AppRun.idle(1000 + MobAdManager.FILL_MILLIS);
        assertTrue(call("ADReady", param, "reward"));
        call("ShowAD", param, "reward");
        // Closed before PLAY_MILLIS, the video gives only 2,1 and nothing more after the play
        // time.
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        AppRun.idle(RewardVideoAd.PLAY_MILLIS);
        assertEquals("2,1", heard("closed early"));

        // A param used again rewards once a play; a Reward handler alone hears it.
        param = param(0, "again");
        // own is a fresh AdParam with no guid bound, shown directly on OAds with only a Reward
        // handler.
        AdParam own = new AdParam();
        int[] rewards = {0};
        own.cbi.Add(Event.Reward, () -> rewards[0]++);
        for (int i = 0; i < 2; i++) {
            AppRun.idle(1000 + MobAdManager.FILL_MILLIS);
            call("ShowAD", param, "reward");
            AppRun.idle(RewardVideoAd.PLAY_MILLIS);
            AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
            AppRun.idle(1000 + MobAdManager.FILL_MILLIS);
            DevGOManager.GetComponent(OAds.class).ShowAD(own, AdGrade.reward);
            AppRun.idle(RewardVideoAd.PLAY_MILLIS);
            AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        }
        // Two plays on the reused param give the full sequence twice, and own's handler runs once
        // per play.
        assertEquals("2,10,4,1,2,10,4,1", heard("again"));
        assertEquals(2, rewards[0]);
    }

    @Test
    public void nativeAdIsGivenAsJsonAndReportsShowAndClick() {
        // No native ad exists before the fill.
        assertNull(Activity.GetNativeCustom());
        AppRun.idle(MobAdManager.FILL_MILLIS);
        JsonObject ad = JsonParser.parseString(Activity.GetNativeCustom()).getAsJsonObject();
        assertEquals("广告 100004-1", ad.get("title").getAsString());
        assertEquals("https://ads.example.com/100004-1/icon.png", ad.get("iconUrl").getAsString());
        assertEquals("https://ads.example.com/100004-1/logo.png", ad.get("logoUrl").getAsString());
        assertEquals("https://ads.example.com/100004-1/img.png", ad.get("imgUrl").getAsString());
        // Each loaded ad is handed out once; a second read gives null.
        assertNull(Activity.GetNativeCustom());

        String guid = ad.get("guid").getAsString();
        Activity.ShowNativeCustom(guid);
        Activity.ClickNativeCustom(guid);
        // An unknown guid changes nothing, so both counts stay at 1.
        Activity.ClickNativeCustom("unknown");
        NativeAd.AdData data = (NativeAd.AdData) DevGOManager.GetComponent(OAds.class).nativeCustom.dataMap.get(guid);
        assertEquals(1, data.shows);
        assertEquals(1, data.clicks);

        AppRun.end();
        // After AppRun.end, MobAdManager's appId is null.
        assertNull(MobAdManager.getInstance().appId);
    }
}
