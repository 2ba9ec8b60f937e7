/*
 * Enforces a play-time window. Init loads a DateUtil, and checkAntiAddiction starts a Timer that
 * every 30 seconds tests the clock against that window; outside it, the timer shows a
 * non-cancelable dialog whose only button quits. Init must run before the first check, because the
 * timer task reads dateUtil.holiday. certificationDialog is a separate prompt that either runs the
 * caller's action or quits.
 */
package com.obtafen.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.util.Log;

import com.obtafen.base.common.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionManager {
    static DateUtil dateUtil;
    static Timer timer;
    public static void Init() {
        dateUtil = new DateUtil();
        dateUtil.SetTime(null);
    }

    //防沉迷
    public static void checkAntiAddiction(Context context) {
        // Only the first call creates and schedules the timer; every later call returns here, even
        // after that timer has been cancelled.
        if (timer != null) return;

        timer =  new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //如果是节假日，则允许游戏
                boolean play = dateUtil.holiday;
                Calendar c = Calendar.getInstance();

                //如果是周五、周六或周日，则允许游戏
                int day = c.get(Calendar.DAY_OF_WEEK);
                if (day == Calendar.SUNDAY || day == Calendar.SATURDAY || day == Calendar.FRIDAY) {
                    play = true;
                }
                //如果不是晚上8点，则不允许游戏
                if (c.get(Calendar.HOUR_OF_DAY) != 20) {
                    play = false;
                }
                //如果未满足条件，则弹窗,退出游戏
                if (!play) {
                    // A TimerTask runs on the Timer's own thread, so the dialog is posted through
                    // the application handler instead of being built here.
                    MainApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            antiAddictionDialog(context);
                        }
                    });
                    // Cancelling stops all further runs, so one timer shows this dialog at most
                    // once.
                    timer.cancel();
                }
            }
        };

        //设置30秒执行一次
        timer.schedule(task,0, 30000);
    }

    public static void certificationDialog(Context context, Runnable action)
    {
        AlertDialog.Builder db = new AlertDialog.Builder(context);
        Log.i("hay", "certificationDialog show");
        db.setCancelable(false);
        db.setTitle("实名认证通知");
        db.setMessage("国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求2020年1月1日起所有网络游戏用户实名认证，未实名认证的用户将不能使用游戏服务。为了您能够正常体验游戏，请完成实名认证。");
        db.setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                action.run();
            }
        });
        db.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainApplication.quit();
            }
        });
        db.show();
    }
    //弹窗
    static void antiAddictionDialog(Context context)
    {
        AlertDialog.Builder db = new AlertDialog.Builder(context);
        db.setCancelable(false);
        db.setTitle("防沉迷通知");
        db.setMessage("国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求2021年9月1日起所有网络游戏企业仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时间均不得以任何形式向未成年人提供网络游戏服务。");
        db.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainApplication.quit();
            }
        });
        db.show();
    }
}
