/*
 * Runs the Cocos2d-x game screen and fans its lifecycle, result, permission, window, touch and key
 * callbacks out to component parts built in onCreate. Parts are found by reflection from
 * ComponentManager.Components, given this screen in act, and kept in activitys in list order.
 * Lifecycle hooks go through each, which catches and prints a part's exception. Touch and key
 * results are combined with OR and fall back to the activity's own handling.
 */
package com.obtafen.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obtafen.base.common.IAction1;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;

/**
 * The game's screen: creates each component's "<package>.Activity" and forwards every hook to
 * them.
 */
public class MainActivity extends Cocos2dxActivity {

    /**
     * Static so code without a reference can reach the screen; it is set at the start of onCreate
     * and cleared at the end of onDestroy.
     */
    private static MainActivity instance;

    /**
     * The live main screen, or null when there is none.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Filled only in onCreate; every later hook walks it in the same order.
     */
    ArrayList<IActivity> activitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the component hooks run, since DevGOManager.AddComponent reads it there.
        instance = this;

        for (ComponentInfo item : ComponentManager.Components()) {
            try {
                // Components without a class named "<name>.Activity" are skipped.
                Class<?> c = Class.forName(item.name + ".Activity");
                // Needs a public no-argument constructor; a class that fails to construct, or is
                // not an IActivity, is skipped like a missing one.
                IActivity i = (IActivity) c.newInstance();
                // act is set before any hook runs, so a part's onCreate can already use its host.
                i.act = this;
                activitys.add(i);
            } catch (Exception e) {
            }
        }
        // Hooks start only after every part is built, so a throwing onCreate cannot keep later
        // parts out of the list.
        each(i -> i.onCreate(savedInstanceState));
    }

    /**
     * One failing component does not stop the others.
     */
    private void each(IAction1<IActivity> hook) {
        for (IActivity item : activitys) {
            try {
                hook.Invoke(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        each(i -> i.onStart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        each(i -> i.onResume());
    }

    @Override
    protected void onPause() {
        super.onPause();
        each(i -> i.onPause());
    }

    @Override
    protected void onStop() {
        super.onStop();
        each(i -> i.onStop());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        each(i -> i.onDestroy());
        // Cleared after the parts' onDestroy, so they can still reach getInstance while tearing
        // down.
        instance = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        each(i -> i.onRestart());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        each(i -> i.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        each(i -> i.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        each(i -> i.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        each(i -> i.onAttachedToWindow());
    }

    /**
     * Handled when any component handles it; otherwise the activity's own handling runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // The |= operator does not short-circuit, so every part sees the event even after one has
        // handled it; parts returning false then true give true and skip super.
        for (IActivity item : activitys) handled |= item.dispatchTouchEvent(ev);
        return handled || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (IActivity item : activitys) handled |= item.onKeyDown(keyCode, event);
        return handled || super.onKeyDown(keyCode, event);
    }
}
