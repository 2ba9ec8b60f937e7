/*
 * A single ad tag constant, channel, with no other tags declared.
 */
package com.obtafen.base;

public enum AdTag {
    channel
}
