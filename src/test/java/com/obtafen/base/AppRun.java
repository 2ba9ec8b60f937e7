package com.obtafen.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obtafen.base.common.PrefRaw;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the system would: starts LaunchActivity, follows each screen it starts,
 * presses dialog buttons and answers permission requests.
 */
public class AppRun {

    public static void idle(long millis) {
        // Runs main-looper tasks due within millis of simulated time; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static final ArrayList<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts an activity as the system would and keeps it until end().
     */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        started.add(controller);
        // setup drives create, start and resume, as a launch would.
        return controller.setup().get();
    }

    /**
     * Ends every activity started since the last end and clears what the app keeps for the life of
     * its process (registered parts, the minors' timer, stored preferences), as a new process would.
     */
    public static void end() {
        for (ActivityController<?> controller : started) {
            // Activities a test already destroyed are skipped, so tests may destroy their own
            // screens.
            if (!controller.get().isDestroyed()) controller.destroy();
        }
        started.clear();
        idle(0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        try {
            // The registry is a private static list reached by reflection; renaming the field
            // fails every run.
            Field registry = DevGOManager.class.getDeclaredField("components");
            registry.setAccessible(true);
            ((List<?>) registry.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Cancelled before the reference is dropped, so it does not keep running into the next
        // test.
        if (AntiAddictionManager.timer != null) AntiAddictionManager.timer.cancel();
        AntiAddictionManager.timer = null;
        PrefRaw.deleteAll();
    }

    /**
     * Waits, at most 5 s, for another thread to post to the main thread, then runs what it posted.
     */
    public static void awaitPost() throws InterruptedException {
        // 500 polls of 10 ms make the 5 s cap; the loop ends as soon as the main looper has work.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        idle(0);
    }

    public static LaunchActivity launch() {
        System.out.println("screen: LaunchActivity");
        return start(LaunchActivity.class, null);
    }

    /**
     * Runs what is queued on the main thread, then starts the screen that from started.
     */
    public static Activity follow(Activity from) {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        String name = intent.getComponent().getClassName();
        // Proxied screens print the IActivity they host rather than ProxyActivity.
        System.out.println("screen: " + (intent.hasExtra("class") ? intent.getStringExtra("class") : name));
        try {
            // The intent itself is passed on, so the started screen sees its extras.
            return start(Class.forName(name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A ProxyActivity running the IActivity cls, started as ActivityUtil starts it.
     */
    public static Activity proxy(Class<? extends IActivity> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class).putExtra("class", cls.getName());
        return start(ProxyActivity.class, intent);
    }

    public static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
        idle(0);
    }

    public static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(0);
    }

    public static String title(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getTitle().toString();
    }

    /**
     * The permission that act's fragment is asking for now, or null.
     */
    public static String pendingPermission(Activity act) {
        idle(0);
        ShadowActivity.IntentForResult request = shadowOf(act).peekNextStartedActivityForResult();
        // Only the platform's permission-request intent counts; other intents started for a result
        // give null.
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) return null;
        // Only the first name is reported, and answerPermission answers only that one.
        return request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0];
    }

    /**
     * Answers the permission request that act's fragment made; null when none is pending.
     */
    public static String answerPermission(Activity act, boolean granted, boolean rationale) {
        String name = pendingPermission(act);
        if (name == null) return null;
        // Takes the request off the queue, so it is not answered twice.
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        // Set before the result is delivered, since the fragment may check the rationale while
        // handling it.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{name})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, answer);
        System.out.println("permission " + name + (granted ? " granted" : " denied"));
        idle(0);
        return name;
    }
}
