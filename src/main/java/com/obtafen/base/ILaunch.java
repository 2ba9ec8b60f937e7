/*
 * Adds an empty onLaunch hook, which LaunchActivity calls on cold start.
 */
package com.obtafen.base;

public class ILaunch extends IActivity {

	public void onLaunch(){}

}
