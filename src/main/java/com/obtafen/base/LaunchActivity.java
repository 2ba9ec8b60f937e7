/*
 * Entry activity that creates an ILaunch for each component and forwards onCreate to each one. On
 * onStart it routes onward: when it is the only live activity it runs each onLaunch and opens
 * FlashActivity through ActivityUtil, and otherwise it calls ActivityUtil.intoMain. Back and Home
 * key presses are consumed.
 */
package com.obtafen.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.obtafen.base.common.ActivityUtil;

import java.util.ArrayList;

public class LaunchActivity extends android.app.Activity {

    ArrayList<ILaunch> launchs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch must fill the list before the loop. Each hook's exception is logged so one
        // failing component does not stop the others.
        Launch();
        for(ILaunch item : launchs)
        {
            try {
                item.onCreate(savedInstanceState);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("hay", "LaunchActivity launch.onStart");
        // Runs on every start, including after a restart, so routing is decided again each time.
        Next();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("hay", "LaunchActivity launch.onRestart");
    }

    void Next() {
        Log.i("hay", "LaunchActivity launch.Next");
        // The activity list includes this one; with no other activity alive this is a cold start.
        int others = MainApplication.activitys.size() - 1;
        if(others < 1) {
            for(ILaunch item : launchs)
            {
                try
                {
                    item.onLaunch();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            ActivityUtil.intoActivityProxy(this, FlashActivity.class.getName());
        }
        else
        {
            ActivityUtil.intoMain(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key, so Back does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void Launch()
    {
        for(ComponentInfo item : ComponentManager.Components())
        {
            try {
                // A component takes part only if it has a class named <component name>.launch with
                // a public no-argument constructor; act is set before the instance joins the list.
                Class<?> c = Class.forName(item.name + ".launch");
                ILaunch i = (ILaunch) c.newInstance();
                i.act = this;
                launchs.add(i);
            }catch (Exception e)
            {
                // components without a launch class are skipped
            }
        }
    }
}
