package com.obtafen.base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.obtafen.base.MainApplication;

public class AppUtil {

    /**
     * The default quit confirmation, used when no IQuit part is registered.
     */
    public static void QuitDialog(Activity activity) {
        AlertDialog.Builder db = new AlertDialog.Builder(activity);
        db.setTitle("退出游戏");
        db.setMessage("确定要退出游戏吗？");
        db.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainApplication.quit();
            }
        });
        // A null listener still closes the dialog, with nothing else done.
        db.setNegativeButton("取消", null);
        db.show();
    }

    /**
     * A WebView showing url, or the asset page local when one is given.
     */
    public static View LoadUrl(Activity activity, String url, String local) {
        WebView webView = new WebView(activity);
        // Keeps followed links inside the view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TextUtils.isEmpty(local) ? url : "file:///android_asset/" + local);
        return webView;
    }

    /**
     * Shows the page full screen; back or a touch outside closes it.
     */
    public static void LoadUrlInPopupWindow(Activity activity, String url, String local) {
        // The final true makes the popup focusable, which is what lets back close it.
        PopupWindow popup = new PopupWindow(LoadUrl(activity, url, local),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
        // A set background is also what lets an outside touch dismiss the popup on older releases.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens uri in the app of package pkg, such as a store; only logs when no such app is there.
     */
    public static void StartUri(String uri, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Restricts the intent to pkg, so no other app is offered in its place.
            intent.setPackage(pkg);
            // Needed because the application context starts it, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            Log.i("hay", "StartUri " + pkg + " not opened: " + e);
        }
    }
}
