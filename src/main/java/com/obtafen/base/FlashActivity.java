/*
 * Startup screen that runs two flows at once. One flow shows the policy prompt and then a
 * permission request. The other shows a slideshow of splash drawables named in the splash asset,
 * each for 2 seconds. Each flow sets its own flag when it finishes, and Next moves on only once
 * both are set. It then initializes the configured components before opening ScreenActivity.
 */
package com.obtafen.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obtafen.base.common.ActivityUtil;
import com.obtafen.base.common.ResourceUtil;

import java.util.ArrayList;

public class FlashActivity extends IActivity {

    ArrayList<String> list;
    FrameLayout view;
    boolean splash;
    boolean permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PolicyManager.Show(act, new Runnable() {
            @Override
            public void run() {
                PermissionManager.request(act, new Runnable() {
                    @Override
                    public void run() {
                        EndPermission();
                    }
                });
            }
        });

        try {
            // A missing or unreadable "splash" asset makes Show throw; the splash then ends at
            // once.
            list = ComponentConfig.get("splash", new TypeToken<ArrayList<String>>() {});
            view = new FrameLayout(act);
            act.setContentView(view);
            Show();
        } catch (Exception e) {
            e.printStackTrace();
            EndSplash();
        }
    }

    void Show() {
        Log.i("hay", "FlashActivity flash Show");
        // With ["a", "b"], a shows first, b replaces it 2 seconds later, and 2 seconds after that
        // the empty list ends the splash.
        if (list.size() > 0) {
            String s = list.get(0);
            list.remove(0);
            int id = ResourceUtil.getDrawableId(act, s);
            // A name with no drawable resource ends the splash at once, skipping any names left in
            // the list.
            if (id != 0) {
                Drawable d = ContextCompat.getDrawable(act, id);
                view.setForeground(d);
                // The Handler binds to the calling thread's looper, so later images appear on the
                // same thread as onCreate.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Show();
                    }
                }, 2000);
            } else {
                EndSplash();
            }

        } else {
            EndSplash();
        }
    }

    void EndSplash() {
        splash = true;
        Next();
    }

    void EndPermission() {
        permission = true;
        Next();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionManager.onActivityResult(requestCode, resultCode, data);
    }

    void Next() {
        // Whichever flow finishes second passes this check, so the components are initialized only
        // after both the splash and the permission flow.
        if (splash && permission) {
            ComponentManager.DoInitManager();

            ActivityUtil.intoActivityProxy(act, ScreenActivity.class.getName());
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // Back and home return true here and never reach the default handling.
                return  true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
