/*
 * Finds the running-process entry whose pid matches this process by scanning ActivityManager's
 * list, and getName returns that entry's process name. Both return null when the list is null or
 * has no match.
 */
package com.obtafen.base.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    public static ActivityManager.RunningAppProcessInfo getInfo(Context context)
    {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>  list = activityManager.getRunningAppProcesses();
        if (list != null){
            for (ActivityManager.RunningAppProcessInfo info : list)
            {
                if (info.pid == pid)
                    return info;
            }
        }
        return null;

    }
    public static String getName(Context context){
        ActivityManager.RunningAppProcessInfo info = getInfo(context);
        if (info != null){
            return info.processName;
        }else
        {
            return null;
        }
    }
}
