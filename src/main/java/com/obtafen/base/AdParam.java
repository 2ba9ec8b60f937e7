package com.obtafen.base;

import com.obtafen.base.common.CallbackInfo;

/**
 * What the game passes with an ad call: the gravity a banner is placed at, and the callbacks that
 * report the ad's events.
 */
public class AdParam {
    /**
     * Read and written by field name through the bridge, so the name must stay.
     */
    public int place;
    public CallbackInfo cbi = new CallbackInfo();
}
