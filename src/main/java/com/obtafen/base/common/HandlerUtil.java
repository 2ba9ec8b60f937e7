/*
 * Runs queued tasks one at a time on the main application handler. AsyncQueue posts the worker
 * only when the queue grows from empty to one item. The worker runs the head task, removes it only
 * afterwards, and posts itself again while items remain, so tasks added in the meantime never
 * start a second worker.
 */
package com.obtafen.base.common;

import com.obtafen.base.MainApplication;

import java.util.ArrayList;

public class HandlerUtil {
    private static ArrayList<Runnable> asyncQueue = new ArrayList<>();
    private static Runnable asyncQueueRunnable = new Runnable() {
        @Override
        public void run() {
            if (asyncQueue.size() > 0) {
                try {
                    asyncQueue.get(0).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                asyncQueue.remove(0);
                MainApplication.getHandler().postDelayed(asyncQueueRunnable, 0);
            }
        }
    };

    public static void AsyncQueue(Runnable runnable) {
        asyncQueue.add(runnable);
        if (asyncQueue.size() == 1) MainApplication.getHandler().postDelayed(asyncQueueRunnable, 0);
    }
}
