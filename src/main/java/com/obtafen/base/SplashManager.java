/*
 * Picks which component's splash activity to show by weighted random choice. Init gathers
 * components whose splash has a non-empty name and clears any earlier pick. NextRandomSplash
 * chooses one, loads its class into splashClass, and first drops the previous pick from the pool,
 * so repeated calls move through the others. StartSplash launches the chosen class through the
 * proxy activity and reports whether it did.
 */
package com.obtafen.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.obtafen.base.common.ActivityUtil;

import java.util.ArrayList;

public class SplashManager {
    /**
     * Pool of candidates; it loses one entry on each NextRandomSplash call that follows a pick.
     */
    private static ArrayList<ComponentInfo> components = new ArrayList<>();
    public static ComponentInfo component = null;
    public static Class<?> splashClass = null;

    public static void Init() {
        components.clear();
        component = null;
        splashClass = null;
        for (ComponentInfo item : ComponentManager.Components()) {
            Log.i("hay", "SplashManager " + item.name);
            if (!TextUtils.isEmpty(item.splash.name))
                components.add(item);
        }
    }

    public static boolean StartSplash(Activity activity) {
        Log.i("hay", "SplashManager StartSplash splashClass = " + splashClass);
        if (splashClass != null) {
            ActivityUtil.startActivityProxy(activity, splashClass.getName());
            return true;
        } else
            return false;
    }

    public static void NextRandomSplashWithoutShield() {
        Log.i("hay", "SplashManager NextRandomSplashWithoutShield splashClass = " + splashClass);
        // Keeps an existing choice instead of drawing again.
        if (splashClass == null) {
            NextRandomSplash();
        }
    }

    public static void NextRandomSplash() {
        // A pick whose class failed to load is still held in component, so it is removed here and
        // not drawn again.
        if (component != null) components.remove(component);
        if (components.size() > 0) {
            float[] ratios = new float[components.size()];
            for (int i = 0; i < ratios.length; i++) ratios[i] = components.get(i).splash.weight;
            int index = RandomIndex(ratios);
            if (index < 0) {
                component = null;
                splashClass = null;
            } else {
                component = components.get(index);
                try {
                    // If the class is missing, no splash is chosen.
                    splashClass = Class.forName(component.name + "." + component.splash.name);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    splashClass = null;
                }
            }
        } else {
            component = null;
            splashClass = null;
        }
        Log.i("hay", "SplashManager splashClass = " + splashClass);
    }

    /**
     * Returns the first index whose running weight total exceeds a random draw in [0, total). For
     * weights 1 and 3 the total is 4, and a draw of 2.5 is passed only at index 1, so the odds are
     * one in four and three in four. Returns -1 for a null array, or when no total exceeds the
     * draw, as with all-zero weights.
     */
    private static int RandomIndex(float[] ratios) {
        if (ratios != null) {
            float max = 0;
            float sum = 0;
            for (float item : ratios) max += item;
            double ran = Math.random() * max;

            for (int i = 0; i < ratios.length; i++) {
                sum += ratios[i];
                if (sum > ran) return i;
            }
            return -1;
        } else
            return -1;
    }
}
