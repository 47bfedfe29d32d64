/*
 * Read-only update info filled from JSON; with no setters, every field comes from the response and
 * stays null if its key is missing.
 */
package com.valbevan.rebate.model;

/**
 * 版本更新信息：版本号、下载地址、应用宝地址、更新描述、安装包大小（如 "512KB"）
 */
public class AppUpdateModel {
    private String version;
    private String downloadUrl;
    private String yingyongbaoUrl;
    private String description;
    /**
     * A display string, not a number, so it is shown rather than compared.
     */
    private String fileSize;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getYingyongbaoUrl() {
        return yingyongbaoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFileSize() {
        return fileSize;
    }
}
