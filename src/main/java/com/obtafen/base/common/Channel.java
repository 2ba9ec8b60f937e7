/*
 * String constants naming the distribution channels; each value is the same text as its field
 * name, so a comparison can use either.
 */
package com.obtafen.base.common;

public class Channel {
    public static final String taptap = "taptap";
    public static final String xiaomi = "xiaomi";
    public static final String oppo = "oppo";
    public static final String vivo = "vivo";
    public static final String huawei = "huawei";
    public static final String samsung = "samsung";
    public static final String meizu = "meizu";
    public static final String jinli = "jinli";

    public static final String yyb = "yyb";
    public static final String toutiao = "toutiao";
    public static final String zhongxing = "zhongxing";
    public static final String haoyou = "haoyou";
    public static final String tongyong = "tongyong";
}
