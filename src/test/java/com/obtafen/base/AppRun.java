package com.obtafen.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs the app as the system would: starts LaunchActivity, follows each screen it starts,
 * presses dialog buttons and answers permission requests.
 */
public class AppRun {

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static LaunchActivity launch() {
        System.out.println("screen: LaunchActivity");
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /**
     * Runs what is queued on the main thread, then starts the screen that from started.
     */
    public static Activity follow(Activity from) {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        String name = intent.getComponent().getClassName();
        System.out.println("screen: " + (intent.hasExtra("class") ? intent.getStringExtra("class") : name));
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, String name) {
        dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName())).performClick();
    }

    /**
     * Answers the permission request that act's fragment made; null when none is pending.
     */
    public static String answerPermission(Activity act, boolean granted, boolean rationale) {
        idle(0);
        ShadowActivity.IntentForResult request = shadowOf(act).peekNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) return null;
        shadowOf(act).getNextStartedActivityForResult();
        String name = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0];
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{name})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, answer);
        System.out.println("permission " + name + (granted ? " granted" : " denied"));
        return name;
    }
}
