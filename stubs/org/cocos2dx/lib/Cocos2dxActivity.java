package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's game activity (the engine is not rebuilt here): a plain
 * Activity with no GL view, so the app's MainActivity can run.
 */
public class Cocos2dxActivity extends android.app.Activity {
}
