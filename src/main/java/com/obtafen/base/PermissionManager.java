/*
 * Requests registered permissions one at a time through RxPermissions and runs a callback once
 * none remain. The static pending map is shared: each round asks for one name, and the answer
 * removes the entry and moves on, keeps it to ask again, or shows a dialog that leads to app
 * settings. Returning from settings through onActivityResult resumes the loop, and each entry's
 * PermissionType bits choose its path.
 */
package com.obtafen.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class PermissionManager {

    /**
     * Keyed by name, so adding the same name again replaces its info. Entries leave as they are
     * settled, and an empty map means the requests are done.
     */
    private static HashMap<String, PermissionInfo> permissions = new HashMap<>();

    public static void add(PermissionInfo pi)
    {
        permissions.put(pi.name, pi);
        Log.v("hay", "Add permission = " + pi.name);
    }

    /**
     * Starts a round for act. The callback runs once the map is empty, which is at once if nothing
     * is pending.
     */
    public static void request(android.app.Activity act, Runnable run)
    {
        if(act != activity) dialogBuilder = null;
        activity = act;
        callback = run;
        rxPermissions = new RxPermissions(activity);
        request();
    }


    private static android.app.Activity activity;
    private static RxPermissions rxPermissions;
    private static Runnable callback;
    private static void request() {

        if(permissions.size() > 0) {
            // Asks for a single name per round, and HashMap iteration order decides which.
            rxPermissions.requestEach(permissions.keySet().toArray()[0].toString())
                    .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                        @Override
                        public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {

                            PermissionInfo pi = permissions.get(permission.name);
                            // An answer for a name that is no longer pending is ignored.
                            if(pi == null) return;

                            if (permission.granted) // 允许权限，结束申请
                            {
                                permissions.remove(permission.name);
                                request();
                            } else if (permission.shouldShowRequestPermissionRationale) // 权限拒绝，结束申请
                            {
                                // With type necessary (4), 4 & 4 = 4 > 0, so the entry stays and
                                // the same name is asked again at once. A normal (0) entry is
                                // dropped before the next round.
                                if((pi.type & PermissionType.necessary) > 0 || (pi.type & PermissionType.persistent) > 0)
                                {
                                    // 需重复申请的，执行下次申请
                                }
                                else {
                                    permissions.remove(permission.name);
                                }
                                request();
                            }
                            else if((pi.type & PermissionType.necessary) > 0) // 强制申请
                            {
                                TipToSetting(pi);
                            }
                            else {
                                // Other types are dropped here. A tooltip (1) entry still shows
                                // the dialog, whose second button continues the loop.
                                permissions.remove(permission.name);
                                if((pi.type & PermissionType.tooltip) > 0)
                                {
                                    TipToSetting(pi);
                                }
                                else
                                {
                                    request();
                                }
                            }
                        }
                    });
        }
        else
        {
            try {
                // Every pending permission has been settled; a callback exception is logged.
                callback.run();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached across dialogs and reset by request when the activity changes.
     */
    private static AlertDialog.Builder dialogBuilder;
    private static void TipToSetting(final PermissionInfo pi) {

        // The builder is reused while requests come from the activity it was built with.
        if(dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setCancelable(false);
                // Opens this app's details page in system settings with
                // REQUEST_PERMISSION_SETTING, so onActivityResult can resume the requests.
                dialogBuilder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);

                        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                        dialog.dismiss();
                    }
                });
        }

        if((pi.type & PermissionType.necessary) > 0) {
            dialogBuilder.setTitle("缺少权限(必须)");
            // Clearing the button matters because the builder is reused, and an earlier tooltip
            // dialog would otherwise leave its second button in place.
            dialogBuilder.setNegativeButton(null, null);
        }
        else
        {
            dialogBuilder.setTitle("缺少权限");

            // Dismisses and continues with the next pending name; the tooltip entry was already
            // removed.
            dialogBuilder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    request();
                }
            });
        }

        dialogBuilder.setMessage(pi.name);
        dialogBuilder.show();
    }

    static final int REQUEST_PERMISSION_SETTING = 2341;

    /**
     * The hosting activity has to forward its results here. Only REQUEST_PERMISSION_SETTING
     * resumes the loop, which asks again for whatever is still pending.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_PERMISSION_SETTING:

                request();
                break;
        }
    }
}
