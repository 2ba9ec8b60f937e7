package com.heytap.msp.mobad.api.params;

/**
 * Part of the stand-in for the channel's ad SDK: why a native ad load failed.
 */
public class NativeAdError {
    public final int code;
    public final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NativeAdError " + code + ": " + msg;
    }
}
