package com.nearme.game.sdk.callback;

/**
 * Part of the stand-in for the channel's game-center SDK: a call's answer.
 */
public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
