/*
 * Callback event kinds; CallbackInfo.Bind sends each one's ordinal to the script side, so their
 * order matters.
 */
package com.obtafen.base.common;

public enum Event {
    Click, Close, Expose, NoAds, Reward, NoReward, Success, Failure, Error, Cancel, Complete, Statistic
}
