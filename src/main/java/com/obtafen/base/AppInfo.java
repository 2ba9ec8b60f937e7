/*
 * Settings read from the appInfo asset; absent string fields stay "unknown" and the MD5 field
 * stays empty.
 */
package com.obtafen.base;

public class AppInfo {
    public String appGuid = "unknown";
    public String channel = "unknown";
    public String userAgreement = "unknown";
    public String privacyPolicy = "unknown";
    public String appSign_MD5 = "";
}
