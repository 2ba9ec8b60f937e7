package com.heytap.msp.mobad.api.params;

/**
 * Part of the stand-in for the channel's ad SDK: an image of a native ad.
 */
public interface INativeAdFile {
    String getUrl();
}
