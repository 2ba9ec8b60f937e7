/*
 * Two ad type constants, banner and insert, carrying no further data.
 */
package com.obtafen.base;

public enum AdType {
    banner, insert
}
