/*
 * Runs a first launch from start to finish under Robolectric. It sets a game-center account,
 * confirms the consent dialog and grants each permission request until none is left. It then
 * requires the chain from the flash step through the screen step to end at MainActivity, with both
 * SDK components listed on it and their settings loaded.
 */
package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Starts the app as a new user would and follows it to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainActivity() {
        GameCenterSDK.setAccount("token-1", "ssoid-1", "20", "player");

        Activity flash = AppRun.follow(AppRun.launch());
        System.out.println("dialog: consent, confirmed");
        AppRun.click(AppRun.dialog(), "hay_privacy_policy_confirm");
        while (AppRun.answerPermission(flash, true, false) != null) AppRun.idle(0);
        // The splash images take 2000 ms. StartupRulesTest shows the flash step moves on only once
        // both the splash and the permissions have ended.
        AppRun.idle(2000);

        Activity screen = AppRun.follow(flash);
        Activity main = AppRun.follow(screen);

        assertTrue(main instanceof MainActivity);
        assertNotNull(MainActivity.getInstance());
        ArrayList<String> parts = new ArrayList<>();
        for (IActivity part : ((MainActivity) main).activitys) parts.add(part.getClass().getName());
        System.out.println("main screen parts: " + parts);
        // The order is checked, not just the members: the nearme.game part comes first, then
        // oppo.mobad.
        assertEquals("[com.obtafen.sdk.nearme.game.Activity, com.obtafen.sdk.oppo.mobad.Activity]", parts.toString());
        // These values are asserted only after the chain ends, so component init must have run on
        // the way to the main screen.
        assertEquals("game-center-app-secret", GameCenterSDK.appSecret);
        assertEquals("30000001", MobAdManager.getInstance().appId);
    }
}
