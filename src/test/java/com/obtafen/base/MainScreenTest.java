package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.icu.util.Calendar;

import com.nearme.game.sdk.GameCenterSDK;
import com.obtafen.sdk.nearme.game.Activity;
import com.obtafen.sdk.nearme.game.OppoQuit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The main screen's channel parts: login and real-name age, the minors' play-time check, the
 * game's login call and quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void initComponents() {
        ComponentManager.DoInitManager();
    }

    @After
    public void end() {
        AppRun.end();
    }

    MainActivity startMain(String age) {
        GameCenterSDK.setAccount(age == null ? null : "token-1", "ssoid-1", age, "player");
        MainActivity main = AppRun.start(MainActivity.class, null);
        AppRun.idle(0);
        return main;
    }

    @Test
    public void loginRetriesThroughCertificationAndAdultsPlayFreely() {
        MainActivity main = startMain(null);
        assertTrue(DevGOManager.GetComponent(IQuit.class) instanceof OppoQuit);
        Dialog certification = AppRun.dialog();
        assertEquals("实名认证通知", AppRun.title(certification));

        GameCenterSDK.setAccount("token-1", "ssoid-1", "18", "player");
        AppRun.press(certification, AlertDialog.BUTTON_POSITIVE);
        AppRun.idle(0);
        assertTrue(AppRun.dialog() == certification);
        assertNull(AntiAddictionManager.timer);
        assertFalse(main.isFinishing());

        startMain(null);
        AppRun.press(AppRun.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void minorsAndUnreadableAgesAreChecked() {
        startMain("17");
        assertNotNull(AntiAddictionManager.timer);
        AppRun.end();

        startMain("abc");
        assertNotNull(AntiAddictionManager.timer);
        AppRun.end();

        // A failed age read shows the certification dialog, whose button reads it again.
        GameCenterSDK.setAccount("token-1", "ssoid-1", null, "player");
        AppRun.start(MainActivity.class, null);
        AppRun.idle(0);
        Dialog certification = AppRun.dialog();
        assertEquals("实名认证通知", AppRun.title(certification));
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
        boolean allowed = (AntiAddictionManager.dateUtil.holiday
                || day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY)
                && c.get(Calendar.HOUR_OF_DAY) == 20;

        Dialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(10);
            AppRun.idle(0);
            dialog = AppRun.dialog();
        }
        assertEquals(!allowed, dialog != null);
        if (dialog != null) {
            assertEquals("防沉迷通知", AppRun.title(dialog));
            assertEquals(8, ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            AppRun.press(dialog, AlertDialog.BUTTON_POSITIVE);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void gameLoginAnswersThroughExternCallback() {
        GameCenterSDK.setAccount("token-1", "ssoid-1", "20", "player");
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
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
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
