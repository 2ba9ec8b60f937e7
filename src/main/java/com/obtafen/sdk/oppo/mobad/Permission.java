/*
 * Constructing it registers READ_PHONE_STATE with the permission manager as a tooltip-type
 * permission entry.
 */
package com.obtafen.sdk.oppo.mobad;

import android.Manifest;
import android.content.Context;

import com.obtafen.base.PermissionInfo;
import com.obtafen.base.PermissionManager;
import com.obtafen.base.PermissionType;

public class Permission {
    public Permission(Context context) {
        PermissionInfo pi = new PermissionInfo();
        pi.name = Manifest.permission.READ_PHONE_STATE;
        pi.type = PermissionType.tooltip;

        PermissionManager.add(pi);
    }
}
