/*
 * Holds a permission name and its PermissionType bit flags.
 */
package com.obtafen.base;

public class PermissionInfo {

    public String name;
    public int type;

}
