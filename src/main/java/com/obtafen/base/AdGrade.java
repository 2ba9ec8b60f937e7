/*
 * Three ad grade constants; BridgeTest reads reward as a static field.
 */
package com.obtafen.base;

public enum AdGrade {
    banner, normal, reward
}
