/*
 * Provides helpers for calling into the script side and moving between activities. Callback queues
 * a call to the script function ExternCallback on the GL thread with three escaped string
 * arguments. The into methods push a start-then-finish step onto HandlerUtil's main-handler queue,
 * so transitions run one at a time after the caller returns. The start methods launch at once, and
 * the proxy variant opens ProxyActivity with the target class name in the "class" extra.
 */
package com.obtafen.base.common;

import android.app.Activity;
import android.content.Intent;

import com.obtafen.base.MainActivity;
import com.obtafen.base.ProxyActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ActivityUtil {
    public static void Callback(final String guid, final String key, final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The arguments sit inside single quotes, so each is escaped first; for example
                // it's becomes it\'s.
                Cocos2dxJavascriptJavaBridge.evalString("ExternCallback('" + escapeJs(guid) + "','" + escapeJs(key) + "','" + escapeJs(json) + "')");
            }
        });
    }

    // Makes a value safe to embed inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void intoMain(final Activity activity) {
        // When a main activity instance already exists, only the current activity is closed
        // instead of starting a second one.
        if (MainActivity.getInstance() != null) {
            activity.finish();
        } else {
            intoActivity(activity, MainActivity.class);
        }
    }

    public static void intoActivity(final Activity activity, final Class<?> cls) {
        HandlerUtil.AsyncQueue(new Runnable() {
            @Override
            public void run() {
                startActivity(activity, cls);
                activity.finish();
            }
        });
    }

    public static void intoActivityProxy(final Activity activity, final String cls) {
        HandlerUtil.AsyncQueue(new Runnable() {
            @Override
            public void run() {
                startActivityProxy(activity, cls);
                activity.finish();
            }
        });
    }

    public static void startActivity(final Activity activity, final Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void startActivityProxy(final Activity activity, final String cls) {
        Intent intent = new Intent(activity, ProxyActivity.class);
        intent.putExtra("class", cls);
        activity.startActivity(intent);
    }
}
