/*
 * Starts the main screen under Robolectric, with an account set through GameCenterSDK.setAccount,
 * and checks what its channel parts do. DoInitManager runs before each test and AppRun.end after
 * it, so each test starts with components registered but no screens, timer or stored data left
 * over. startMain sets the account's age, starts MainActivity and runs the main looper so that the
 * login and age checks have answered. Results are read from the latest dialog,
 * AntiAddictionManager.timer, isFinishing and the scripts recorded by
 * Cocos2dxJavascriptJavaBridge.
 */
package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.icu.util.Calendar;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtafen.sdk.nearme.game.Activity;
import com.obtafen.sdk.nearme.game.OppoQuit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen's channel parts: login and real-name age, the minors' play-time check, the
 * game's login call and quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Needed before every test, because AppRun.end clears DevGOManager's registry after each one.
     */
    @Before
    public void initComponents() {
        ComponentManager.DoInitManager();
    }

    @After
    public void end() {
        AppRun.end();
    }

    /**
     * Lists each hook it receives, in order; touch answers false and key answers true, so the host
     * must report the key as handled and pass the touch on to super.
     */
    public static class Recorder extends IActivity {
        final ArrayList<String> hooks = new ArrayList<>();

        protected void onStart() { hooks.add("start"); }
        protected void onResume() { hooks.add("resume"); }
        protected void onPause() { hooks.add("pause"); }
        protected void onStop() { hooks.add("stop"); }
        protected void onRestart() { hooks.add("restart"); }
        protected void onDestroy() { hooks.add("destroy"); }
        protected void onNewIntent(Intent intent) { hooks.add("intent"); }
        protected void onActivityResult(int requestCode, int resultCode, Intent data) { hooks.add("result " + requestCode); }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { hooks.add("permissions " + requestCode); }
        public void onAttachedToWindow() { hooks.add("window"); }
        public boolean dispatchTouchEvent(MotionEvent ev) { hooks.add("touch"); return false; }
        public boolean onKeyDown(int keyCode, KeyEvent event) { hooks.add("key"); return true; }
    }

    @Test
    public void screensForwardEveryHookToTheirParts() {
        // The same hooks are checked on both hosts, through MainActivity's list and
        // ProxyActivity's single proxy.
        for (Class<? extends android.app.Activity> host : Arrays.asList(MainActivity.class, ProxyActivity.class)) {
            // setup runs create, start and resume before the part is attached, so its list begins
            // at the first pause.
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(host).setup();
            android.app.Activity act = controller.get();
            Recorder part = new Recorder();
            part.act = act;
            if (act instanceof MainActivity) ((MainActivity) act).activitys.add(part);
            else ((ProxyActivity) act).proxy = part;

            // restart is followed by start before resume, hence restart, start, resume in the
            // expected list.
            controller.pause().stop().restart().resume().newIntent(new Intent());
            Intent request = new Intent("request");
            act.startActivityForResult(request, 5);
            // Delivers onActivityResult with request code 5, recorded as result 5.
            shadowOf(act).receiveResult(request, android.app.Activity.RESULT_OK, null);
            act.onRequestPermissionsResult(6, new String[0], new int[0]);
            act.onAttachedToWindow();
            act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // True only because the part handled the key.
            assertTrue(act.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            controller.pause().stop().destroy();
            // The host's name is the failure message, so a failure tells which host dropped a
            // hook.
            assertEquals(host.getName(), "[pause, stop, restart, start, resume, intent, result 5, "
                    + "permissions 6, window, touch, key, pause, stop, destroy]", part.hooks.toString());
        }
    }

    /**
     * A null age also sets a null token; any other age string, numeric or not, is passed as given.
     */
    MainActivity startMain(String age) {
        GameCenterSDK.setAccount(age == null ? null : "token-1", "ssoid-1", age, "player");
        MainActivity main = AppRun.start(MainActivity.class, null);
        AppRun.idle(0);
        return main;
    }

    @Test
    public void loginRetriesThroughCertificationAndAdultsPlayFreely() {
        MainActivity main = startMain(null);
        // With no account the certification dialog appears, and OppoQuit is the registered quit
        // part.
        assertTrue(DevGOManager.GetComponent(IQuit.class) instanceof OppoQuit);
        Dialog certification = AppRun.dialog();
        assertEquals("实名认证通知", AppRun.title(certification));

        GameCenterSDK.setAccount("token-1", "ssoid-1", "18", "player");
        // The positive button reads the account again: for an 18-year-old no new dialog appears,
        // no timer starts and the screen stays open.
        AppRun.press(certification, AlertDialog.BUTTON_POSITIVE);
        AppRun.idle(0);
        assertTrue(AppRun.dialog() == certification);
        assertNull(AntiAddictionManager.timer);
        assertFalse(main.isFinishing());

        startMain(null);
        // Declining the second screen's dialog leaves the first screen, main, finishing.
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void minorsAndUnreadableAgesAreChecked() {
        startMain("17");
        // A minor's age starts the play-time timer.
        assertNotNull(AntiAddictionManager.timer);
        AppRun.end();

        // An age that is not a number is checked like a minor's.
        startMain("abc");
        assertNotNull(AntiAddictionManager.timer);
        AppRun.end();

        // A failed age read shows the certification dialog, whose button reads it again.
        GameCenterSDK.setAccount("token-1", "ssoid-1", null, "player");
        AppRun.start(MainActivity.class, null);
        AppRun.idle(0);
        Dialog certification = AppRun.dialog();
        assertEquals("实名认证通知", AppRun.title(certification));
        // The retry reads 16, so the timer starts only after the button is pressed.
        GameCenterSDK.setAccount("token-1", "ssoid-1", "16", "player");
        AppRun.press(certification, AlertDialog.BUTTON_POSITIVE);
        AppRun.idle(0);
        assertNotNull(AntiAddictionManager.timer);
    }

    @Test
    public void minorsPlayOnlyOnWeekendOrHolidayEvenings() throws InterruptedException {
        MainActivity main = startMain("17");
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // The rule under test: minors may play only in the 20:00 hour on a Friday, Saturday,
        // Sunday or holiday; for example, Saturday 20:15 is allowed, but Saturday 21:05 and Monday
        // 20:15 are not.
        boolean allowed = (AntiAddictionManager.dateUtil.holiday
                || day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY)
                && c.get(Calendar.HOUR_OF_DAY) == 20;

        Dialog dialog = null;
        // Real sleeps let the timer's thread run; polling gives up after 300 rounds of 10 ms,
        // about 3 s.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(10);
            AppRun.idle(0);
            dialog = AppRun.dialog();
        }
        // A dialog must appear exactly when play is not allowed now.
        assertEquals(!allowed, dialog != null);
        if (dialog != null) {
            assertEquals("防沉迷通知", AppRun.title(dialog));
            // 8 is View.GONE, so the notice offers no way to keep playing.
            assertEquals(8, ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            AppRun.press(dialog, AlertDialog.BUTTON_POSITIVE);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void gameLoginAnswersThroughExternCallback() {
        GameCenterSDK.setAccount("token-1", "ssoid-1", "20", "player");
        // Login answers through ExternCallback with the guid, 6 and the account as JSON; without
        // an account it sends 7 and an empty payload.
        Activity.Login("guid-1");
        AppRun.idle(0);
        assertEquals("ExternCallback('guid-1','6','{\"ssoid\":\"ssoid-1\",\"nickName\":\"player\",\"age\":\"20\"}')",
                Cocos2dxJavascriptJavaBridge.scripts.get(Cocos2dxJavascriptJavaBridge.scripts.size() - 1));

        GameCenterSDK.setAccount(null, null, null, null);
        Activity.Login("guid-2");
        AppRun.idle(0);
        assertEquals("ExternCallback('guid-2','7','')",
                Cocos2dxJavascriptJavaBridge.scripts.get(Cocos2dxJavascriptJavaBridge.scripts.size() - 1));

        Activity.jumpLeisureSubject();
        assertEquals("jumpLeisureSubject", ShadowLog.getLogsForTag("GameCenterSDK").get(0).msg);
    }

    @Test
    public void quitFromAnyThreadAsksTheGameCenter() throws InterruptedException {
        MainActivity main = startMain("20");
        // Negative comes first, so the same screen can be checked for staying open and then for
        // finishing.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            // quit is called off the main thread, as the game may call it; the dialog shows once
            // the main looper has run.
            Thread game = new Thread(AppManager::quit);
            game.start();
            game.join();
            AppRun.idle(0);
            Dialog exit = AppRun.dialog();
            assertEquals("游戏中心", AppRun.title(exit));
            AppRun.press(exit, button);
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, main.isFinishing());
        }
    }
}
