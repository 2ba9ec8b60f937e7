/*
 * Names a component's splash class and its relative weight for random selection.
 */
package com.obtafen.base;

public class Splash {
    public String name = "";
    public float weight = 1;
}
