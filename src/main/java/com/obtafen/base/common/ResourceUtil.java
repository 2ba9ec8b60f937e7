package com.obtafen.base.common;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package; 0 when there is none.
 */
public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * getIdentifier gives 0 for an unknown name; callers must check before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
