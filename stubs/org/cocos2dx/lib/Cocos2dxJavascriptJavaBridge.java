package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x JavaScript bridge (the engine and the game's JS are not here): each
 * script the app sends to the game is logged and kept, in order, in scripts.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        Log.i("cocos2dx", "evalString " + script);
        scripts.add(script);
    }
}
