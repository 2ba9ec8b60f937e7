/*
 * Drives the start flow through AppRun and checks the rules the launch, flash and screen steps
 * keep. Most tests write policyFlag 1 into PrefSystem to skip the consent dialog; the consent
 * tests read that flag back. The flash step is reached through its ProxyActivity, whose proxy
 * field gives the FlashActivity, so its permission and splash flags, its image list and its view
 * can be read or changed. nextNecessary and phoneAsked share state to count the phone-state
 * requests across one flash step.
 */
package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtafen.base.common.PrefSystem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules of the startup steps: consent, permissions, splash images, component init, the
 * splash choice and the warm start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    /**
     * JUnit runs this after each test, whether it passes or fails, so every test begins from
     * AppRun's ended state.
     */
    @After
    public void end() {
        AppRun.end();
    }

    @Test
    public void consentLinksOpenPagesAndCancelQuits() {
        Activity flash = AppRun.follow(AppRun.launch());
        Dialog consent = AppRun.dialog();
        TextView content = consent.findViewById(AppRun.id("hay_privacy_policy_content"));
        Spanned text = (Spanned) content.getText();
        String[] pages = {AppManager.AppInfo().userAgreement, AppManager.AppInfo().privacyPolicy};
        String[] words = {"《用户协议》", "《隐私政策》"};
        // Each link is found by the index of its bracketed title in the consent text. Clicking the
        // span at that first character must open a page dialog whose WebView loaded the matching
        // AppInfo URL.
        for (int i = 0; i < 2; i++) {
            int at = text.toString().indexOf(words[i]);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Dialog page = AppRun.dialog();
            // The WebView is the first child of the close button's parent.
            ViewGroup view = (ViewGroup) page.findViewById(AppRun.id("hay_layout_policy_view_close")).getParent();
            assertEquals(pages[i], shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
            AppRun.click(page, "hay_layout_policy_view_close");
            assertFalse(page.isShowing());
        }
        // Closing a page leaves the consent dialog open.
        assertTrue(consent.isShowing());

        AppRun.click(consent, "hay_privacy_policy_cancel");
        Dialog quit = AppRun.dialog();
        // The negative button of the quit prompt keeps the flash step alive, so cancel can be
        // pressed again.
        AppRun.press(quit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(flash.isFinishing());
        AppRun.click(consent, "hay_privacy_policy_cancel");
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming the quit finishes the flash step and leaves policyFlag at 0, the value for
        // consent not given.
        assertTrue(flash.isFinishing());
        assertEquals(0, PrefSystem.getInt(PolicyManager.policyFlag));
    }

    @Test
    public void consentIsAskedOnceAndRemembered() {
        Activity flash = AppRun.follow(AppRun.launch());
        Dialog consent = AppRun.dialog();
        // While consent is still open, no permission request is pending.
        assertNull(AppRun.answerPermission(flash, true, false));
        AppRun.click(consent, "hay_privacy_policy_confirm");
        assertFalse(consent.isShowing());
        // Confirming stores 1 and starts the permission requests.
        assertEquals(1, PrefSystem.getInt(PolicyManager.policyFlag));
        assertNotNull(AppRun.answerPermission(flash, true, false));

        AppRun.proxy(FlashActivity.class);
        // A second flash step shows no new consent dialog: the latest dialog is still the one
        // already confirmed.
        assertTrue(AppRun.dialog() == consent);
    }

    /**
     * The necessary permission the flash step asks first.
     */
    static final String INTERNET = "android.permission.INTERNET";
    /**
     * The tooltip permission; nextNecessary counts it in phoneAsked.
     */
    static final String PHONE = "android.permission.READ_PHONE_STATE";
    /**
     * permissionRules expects 1 once the first flash step has settled, so this one is asked once
     * in that run even though it was denied with rationale.
     */
    int phoneAsked;

    /**
     * Denies the tooltip permission, with rationale, whenever it is asked; gives the next other one.
     */
    String nextNecessary(Activity flash) {
        String name;
        // Loops because the next request can be another phone-state request. The loop stops at the
        // first other name, or at null when nothing is pending.
        while (PHONE.equals(name = AppRun.pendingPermission(flash))) {
            phoneAsked++;
            AppRun.answerPermission(flash, false, true);
        }
        return name;
    }

    @Test
    public void permissionRules() {
        // Flag 1 means consent was already given, so no consent dialog is shown.
        PrefSystem.setInt(PolicyManager.policyFlag, 1);
        Activity flash = AppRun.follow(AppRun.launch());
        FlashActivity steps = (FlashActivity) ((ProxyActivity) flash).proxy;
        assertEquals(INTERNET, nextNecessary(flash));
        // Denied with rationale, so it is asked again.
        AppRun.answerPermission(flash, false, true);
        assertEquals(INTERNET, nextNecessary(flash));
        // Denied without rationale, that is for good.
        AppRun.answerPermission(flash, false, false);

        // A necessary one denied for good: only the way to the settings page, then asked again.
        Dialog tip = AppRun.dialog();
        assertEquals("缺少权限(必须)", AppRun.title(tip));
        // 8 is View.GONE.
        assertEquals(8, ((AlertDialog) tip).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Nothing is asked while the tip is up.
        assertNull(nextNecessary(flash));
        AppRun.press(tip, AlertDialog.BUTTON_POSITIVE);
        // The positive button starts the app details settings page for this package, for a result.
        Intent settings = shadowOf(flash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.obtafen.base", settings.getDataString());
        // The step stays unfinished while a necessary permission is missing.
        assertFalse(steps.permission);
        // Coming back from settings asks INTERNET again.
        shadowOf(flash).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(INTERNET, nextNecessary(flash));
        AppRun.answerPermission(flash, true, false);
        assertNull(nextNecessary(flash));
        assertEquals(1, phoneAsked);
        assertTrue(steps.permission);

        // A tooltip one denied for good: a dialog whose 下次再说 lets the start go on.
        new com.obtafen.sdk.oppo.mobad.Permission(flash);
        flash = AppRun.proxy(FlashActivity.class);
        // After this Permission is made, the next flash step's first request is PHONE.
        assertEquals(PHONE, AppRun.answerPermission(flash, false, false));
        tip = AppRun.dialog();
        assertEquals("缺少权限", AppRun.title(tip));
        // The tip is built on the flash activity itself.
        assertTrue(((ContextWrapper) tip.getContext()).getBaseContext() == flash);
        assertFalse(((FlashActivity) ((ProxyActivity) flash).proxy).permission);
        AppRun.press(tip, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(((FlashActivity) ((ProxyActivity) flash).proxy).permission);

        // Optional ones without a tooltip, denied for good, are dropped and the rest still asked.
        for (String name : new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}) {
            // Each entry has only a name and no tooltip.
            PermissionInfo pi = new PermissionInfo();
            pi.name = name;
            PermissionManager.add(pi);
        }
        flash = AppRun.proxy(FlashActivity.class);
        // Two requests are still answered, each denied for good, yet the step ends with permission
        // set.
        assertNotNull(AppRun.answerPermission(flash, false, false));
        assertNotNull(AppRun.answerPermission(flash, false, false));
        assertTrue(((FlashActivity) ((ProxyActivity) flash).proxy).permission);
    }

    @Test
    public void splashAndPermissionsBothEndBeforeInit() throws ReflectiveOperationException {
        PrefSystem.setInt(PolicyManager.policyFlag, 1);
        Activity flash = AppRun.follow(AppRun.launch());
        FlashActivity steps = (FlashActivity) ((ProxyActivity) flash).proxy;
        // The splash shows as the foreground of the step's root FrameLayout.
        assertNotNull(((FrameLayout) steps.view).getForeground());
        AppRun.idle(1900);
        // At 1900 ms the splash is still running; it ends at 2000 ms.
        assertFalse(steps.splash);
        AppRun.idle(100);
        assertTrue(steps.splash);
        // With the splash over but permissions pending, no component init has run and the flash
        // step stays.
        assertNull(GameCenterSDK.appSecret);
        assertFalse(flash.isFinishing());

        while (AppRun.answerPermission(flash, true, false) != null) AppRun.idle(0);
        assertEquals("game-center-app-secret", GameCenterSDK.appSecret);
        // Once both have ended, the next activity carries ScreenActivity's class name in its
        // "class" extra.
        assertEquals(ScreenActivity.class.getName(), AppRun.follow(flash).getIntent().getStringExtra("class"));

        // An unknown image name ends the splash at once, without the images after it.
        flash = AppRun.proxy(FlashActivity.class);
        steps = (FlashActivity) ((ProxyActivity) flash).proxy;
        // The list is swapped before the first image's time passes, with the unknown name first.
        steps.list = new ArrayList<>(Arrays.asList("no_such_image", "hay_splash"));
        AppRun.idle(2000);
        assertTrue(steps.splash);
        assertNotNull(AppRun.follow(flash));

        // An unreadable splash list ends the splash at once too. The application made here, whose
        // assets throw, becomes MainApplication.getInstance() until the old one is put back.
        Field instance = MainApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object app = instance.get(null);
        Field base = ContextWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        // The anonymous subclass takes the real app as its base context through mBase, so only
        // getAssets differs.
        base.set(new MainApplication() {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("unreadable");
            }
        }, app);
        flash = AppRun.proxy(FlashActivity.class);
        // The real instance is put back right after the flash step is built, because the list was
        // already read while it started, as the next assertion shows.
        instance.set(null, app);
        assertTrue(((FlashActivity) ((ProxyActivity) flash).proxy).splash);
        assertNotNull(AppRun.follow(flash));
    }

    @Test
    public void screenPicksWeightedSplashOrMain() {
        ComponentInfo base = ComponentManager.GetComponent("com.obtafen.base");
        ComponentInfo game = ComponentManager.GetComponent("com.obtafen.sdk.nearme.game");
        base.splash.name = "FlashActivity";
        // Base weight 0 and game weight 1 make the game's splash the only pick. Its class is the
        // component package plus the splash name, here com.obtafen.sdk.nearme.game plus Activity.
        base.splash.weight = 0;
        game.splash.name = "Activity";
        game.splash.weight = 1;
        Activity screen = AppRun.proxy(ScreenActivity.class);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.obtafen.sdk.nearme.game.Activity", next.getStringExtra("class"));
        // The screen step finishes after starting the splash.
        assertTrue(screen.isFinishing());

        // With every weight at 0, no splash is picked and the screen goes on to MainActivity.
        game.splash.weight = 0;
        screen = AppRun.proxy(ScreenActivity.class);
        assertTrue(AppRun.follow(screen) instanceof MainActivity);
        // Clears the names set here from these ComponentInfo objects.
        base.splash.name = game.splash.name = "";
    }

    @Test
    public void warmStartGoesToMainAndStartScreensKeepBackAndHome() {
        // A return to the launch screen opens the next screen once.
        ActivityController<LaunchActivity> cold = Robolectric.buildActivity(LaunchActivity.class).setup();
        AppRun.idle(0);
        // Drains the activity started on the first start, so only the one after the restart is
        // counted.
        shadowOf(cold.get()).getNextStartedActivity();
        cold.pause().stop().restart();
        AppRun.idle(0);
        assertNotNull(shadowOf(cold.get()).getNextStartedActivity());
        // A second read finds nothing, so the restart started exactly one.
        assertNull(shadowOf(cold.get()).getNextStartedActivity());
        cold.destroy();

        LaunchActivity launch = AppRun.launch();
        // Back is consumed on the launch screen.
        assertTrue(launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        for (Class<? extends IActivity> step : Arrays.asList(FlashActivity.class, ScreenActivity.class)) {
            Activity proxy = AppRun.proxy(step);
            for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
                // Both Back and Home are consumed on the flash and screen steps.
                assertTrue(proxy.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            }
        }
        AppRun.end();

        AppRun.start(MainActivity.class, null);
        launch = AppRun.launch();
        AppRun.idle(0);
        // With MainActivity already running, a new launch finishes itself and starts nothing.
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
