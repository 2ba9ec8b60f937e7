/*
 * Hook object whose methods mirror Activity callbacks, each with an empty or false-returning body.
 * Subclasses such as FlashActivity override only the callbacks they need and work through act.
 */
package com.obtafen.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class IActivity {

    /**
     * FlashActivity uses act from onCreate onward, so it must be set before onCreate runs.
     */
    public android.app.Activity act;

    protected void onCreate(Bundle savedInstanceState) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onAttachedToWindow() {

    }

    protected void onRestart() {

    }

    protected void onNewIntent(Intent intent) {

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onStart() {
    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

}
