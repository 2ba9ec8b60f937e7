/*
 * Envelope of a stored value and its millisecond write time.
 */
package com.obtafen.base.common;

public class RawData {
    public Object value = null;
    public long time = 0;
}
