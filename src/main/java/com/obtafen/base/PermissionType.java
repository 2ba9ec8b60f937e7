/*
 * Bit flags combined in PermissionInfo.type and tested with &, for example 4 | 2 = 6.
 */
package com.obtafen.base;

public class PermissionType {

    // 正常执行申请
    public static final int normal = 0;
    // 提示
    public static final int tooltip = 1;
    // 下次继续提示
    public static final int persistent = 2;
    // 不提示去设置就不进行
    public static final int necessary = 4;
}
