/*
 * A data holder for app update details: version strings, state, description, two download URLs and
 * a file size. Every field is a String with a plain getter and setter. No version comparison or
 * URL check happens here, so callers must do their own parsing.
 */
package com.valbevan.rebate.javabean.index;

public class AppUpdateBean {
    /**
     * The accessor names keep the mixed underscore and case spelling of each field, so renaming a
     * field without its accessors breaks the pairing.
     */
    private String android_version;
    private String android_State;
    /**
     * Both this value and android_version are text. Comparing them as strings orders "10" before
     * "9", so numeric checks need parsing first.
     */
    private String android_UpdateVersion;
    private String android_description;
    /**
     * The two URL fields are separate, and nothing here picks between them or checks that either
     * is set.
     */
    private String android_DownloadUrl;
    private String android_yingyongbaoUrl;
    /**
     * The file size is text with no unit implied by this class.
     */
    private String android_FileSize;

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_State() {
        return android_State;
    }

    public void setAndroid_State(String android_State) {
        this.android_State = android_State;
    }

    public String getAndroid_UpdateVersion() {
        return android_UpdateVersion;
    }

    public void setAndroid_UpdateVersion(String android_UpdateVersion) {
        this.android_UpdateVersion = android_UpdateVersion;
    }

    public String getAndroid_description() {
        return android_description;
    }

    public void setAndroid_description(String android_description) {
        this.android_description = android_description;
    }

    public String getAndroid_DownloadUrl() {
        return android_DownloadUrl;
    }

    public void setAndroid_DownloadUrl(String android_DownloadUrl) {
        this.android_DownloadUrl = android_DownloadUrl;
    }

    public String getAndroid_yingyongbaoUrl() {
        return android_yingyongbaoUrl;
    }

    public void setAndroid_yingyongbaoUrl(String android_yingyongbaoUrl) {
        this.android_yingyongbaoUrl = android_yingyongbaoUrl;
    }

    public String getAndroid_FileSize() {
        return android_FileSize;
    }

    public void setAndroid_FileSize(String android_FileSize) {
        this.android_FileSize = android_FileSize;
    }
}
