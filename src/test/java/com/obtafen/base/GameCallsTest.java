/*
 * Calls analytics dispatch, the preference stores and the app-info helpers the way the game does,
 * on the Robolectric application. Registered analytics parts and stored preferences outlive a
 * test, so end resets them through AppRun.end after each one. Two test-only IGsa parts, one
 * recording and one throwing, show dispatch order and per-part isolation.
 */
package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.obtafen.base.common.PrefRaw;
import com.obtafen.base.common.PrefSystem;
import com.obtafen.base.common.RawData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Analytics, storage and app facts, called as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    /**
     * Without this, the next test would still see this test's registered parts and stored keys.
     */
    @After
    public void end() {
        AppRun.end();
    }

    /**
     * seen is static because the test registers the class, not an instance, and must still read
     * what the part received.
     */
    public static class Recorder extends IGsa {
        static final ArrayList<String> seen = new ArrayList<>();

        @Override
        public void onInit() {
            seen.add("init");
        }

        @Override
        public void Event(GsaParam param) {
            // A missing dic entry reads as null and a missing coin as 0.0, as the lose event
            // shows.
            seen.add(param.id + " " + param.dic.get("k") + " " + param.coin);
        }
    }

    public static class Broken extends IGsa {
        @Override
        public void Event(GsaParam param) {
            throw new IllegalStateException("broken analytics");
        }
    }

    @Test
    public void analyticsReachEveryPartInitialisedOnce() {
        DevGOManager.AddComponent(Broken.class);
        DevGOManager.AddComponent(Recorder.class);
        // Broken is added first, so Recorder seeing both events shows a throwing part does not
        // stop later ones; a single init shows onInit is not repeated per event.
        GsaManagerEx.Event("{\"id\":\"win\",\"dic\":{\"k\":\"v\"},\"coin\":1.5}");
        GsaManagerEx.Event("{\"id\":\"lose\"}");
        assertEquals("[init, win v 1.5, lose null 0.0]", Recorder.seen.toString());
    }

    @Test
    public void storageKeepsTypesAndOnlyNewerWrites() {
        PrefSystem.setInt("i", 5);
        PrefSystem.setFloat("f", 1.25f);
        PrefSystem.setString("s", "text");
        PrefSystem.setBool("b", true);
        PrefSystem.setLong("l", 1234567890123L);
        assertEquals(5, PrefSystem.getInt("i"));
        assertEquals(1.25f, PrefSystem.getFloat("f"), 0);
        assertEquals("text", PrefSystem.getString("s"));
        assertTrue(PrefSystem.getBool("b"));
        assertEquals(1234567890123L, PrefSystem.getLong("l"));
        assertEquals(9, PrefSystem.getInt("missing", 9));
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma; the float must still round-trip
        // exactly.
        Locale.setDefault(Locale.GERMANY);
        PrefSystem.setFloat("f", 1.2345f);
        assertEquals(1.2345f, PrefSystem.getFloat("f"), 0);
        Locale.setDefault(locale);

        // A write wins over an older one or one of the same time.
        RawData newer = new RawData();
        newer.time = 200;
        newer.value = "newer";
        RawData older = new RawData();
        older.time = 100;
        older.value = "older";
        // setRawData returns null when it keeps the write, and returns the stored newer data when
        // it refuses one.
        assertNull(PrefRaw.setRawData("k", newer));
        assertEquals("newer", PrefRaw.setRawData("k", older).value);
        newer.value = "same time";
        // Equal times count as newer, so this write replaces the stored value.
        assertNull(PrefRaw.setRawData("k", newer));
        assertEquals("same time", PrefRaw.rawGet("k"));

        // deleteKey and hasKey cover every type but Long.
        assertTrue(PrefSystem.hasKey("i"));
        PrefSystem.deleteKey("i");
        assertFalse(PrefSystem.hasKey("i"));
        PrefSystem.deleteKey("l");
        assertEquals(1234567890123L, PrefSystem.getLong("l"));

        // deleteAll with a filter removes only the matching keys.
        PrefRaw.setString("raw", "kept");
        // PrefSystem.deleteAll removes its own keys but leaves the PrefRaw key raw, which only
        // PrefRaw.deleteAll clears.
        PrefSystem.deleteAll();
        assertNull(PrefSystem.getString("s"));
        assertEquals("kept", PrefRaw.getString("raw"));
        PrefRaw.deleteAll();
        assertNull(PrefRaw.getString("raw"));
    }

    @Test
    public void appFactsStoreLinksVibrationAndPages() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Game", AppManager.ProductName());
        assertEquals("1.0", AppManager.VersionName());
        assertEquals(1, AppManager.VersionCode());
        assertEquals("com.obtafen.base", AppManager.PackageName());
        assertEquals("oppo", AppManager.Channel());
        assertEquals("3f6c2a9e0b7d4c1a8e5f2d6b9a0c7e14", AppManager.AppGuid());

        // On the oppo channel, review opens the URI in the com.heytap.market app as a new task.
        AppManager.review("market://details?id=com.obtafen.base");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.heytap.market", store.getPackage());
        assertEquals("market://details?id=com.obtafen.base", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A channel with no listed store starts nothing; oppo is put back so later calls are
        // unaffected.
        AppManager.AppInfo().channel = "unlisted";
        AppManager.review("market://details?id=com.obtafen.base");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppManager.AppInfo().channel = "oppo";

        AppManager.vibrate(50);
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // PrivacyPolicy needs a live activity to show its popup over; a proxy of the plain
        // IActivity gives one that does nothing else.
        android.app.Activity act = AppRun.proxy(IActivity.class);
        AppManager.PrivacyPolicy(act);
        PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(page.isShowing());
        // The popup's content is a WebView whose last load is the privacyPolicy address.
        assertEquals(AppManager.AppInfo().privacyPolicy, shadowOf((WebView) page.getContentView()).getLastLoadedUrl());
    }
}
