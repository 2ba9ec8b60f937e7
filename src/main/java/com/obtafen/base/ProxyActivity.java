/*
 * Turns an IActivity into a real Android screen: onCreate reads the class name from the intent,
 * builds the object by reflection and then drives it one to one through every hook. Unlike
 * MainActivity, exceptions from the proxy's hooks are not caught here.
 */
package com.obtafen.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Hosts the IActivity named by the intent's "class" extra (see ActivityUtil.startActivityProxy)
 * and forwards every hook to it; an unknown class leaves a plain IActivity that does nothing.
 */
public class ProxyActivity extends android.app.Activity {

    /**
     * Starts as a plain IActivity, so hooks never meet null even when construction fails; onCreate
     * replaces it.
     */
    IActivity proxy = new IActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null without the extra; Class.forName then throws NullPointerException, which is caught
        // like an unknown name.
        String cls = getIntent().getStringExtra("class");
        Log.i("hay", "ProxyActivity class = " + cls);
        try {
            proxy = (IActivity) Class.forName(cls).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even on the fallback, and before onCreate, so the part can use its host from the
        // first hook.
        proxy.act = this;
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        proxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        proxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        proxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        proxy.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        proxy.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        proxy.onAttachedToWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The proxy sees the event first; super runs only when the proxy returns false.
        return proxy.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return proxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
