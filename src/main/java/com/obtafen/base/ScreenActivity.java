/*
 * Runs as the entry activity and hands startup either to component screens or, when there are
 * none, to a splash or the main activity. Each registered component may supply a class named after
 * the component plus ".screen". Each one found is created, given this activity and run through
 * onCreate in turn. With no screens, a weighted random splash is started through the proxy and
 * this activity finishes, and if no splash is chosen the main activity opens.
 */
package com.obtafen.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.obtafen.base.common.ActivityUtil;

import java.util.ArrayList;

public class ScreenActivity extends IActivity {
    ArrayList<IActivity> screens = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Screen();
        // Init clears any earlier splash choice, so the selection made below starts fresh.
        SplashManager.Init();

        Log.i("hay", "ScreenActivity screens = " + screens.size());
        if (screens.size() >= 1) {
            for (IActivity item : screens) {
                try {
                    // A screen that throws is logged and skipped, and the remaining screens still
                    // run.
                    item.onCreate(savedInstanceState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SplashManager.NextRandomSplashWithoutShield();
            if (SplashManager.StartSplash(act)) {
                act.finish();
            } else {
                Next();
            }
        }
    }

    private void Screen() {
        // Components with no screen class, or whose class cannot be created, are skipped without
        // any log.
        for (ComponentInfo item : ComponentManager.Components()) {
            try {
                Class<?> c = Class.forName(item.name + ".screen");
                IActivity i = (IActivity) c.newInstance();
                i.act = act;
                screens.add(i);
            } catch (Exception e) {
            }
        }
    }

    void Next() {
        ActivityUtil.intoMain(act);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the user cannot leave during startup.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
