package com.nearme.game.sdk.common.model.biz;

/**
 * Part of the stand-in for the channel's game-center SDK: whose user info is asked for.
 */
public class ReqUserInfoParam {
    public final String token;
    public final String ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }
}
