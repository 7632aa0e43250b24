/*
 * Read-only release description: an int version code, a display version name, release notes text
 * and a download link.
 */
package com.cloud.photography.app.modle;

/**
 * 版本更新信息
 */
public class UpdateInfo {
    /**
     * The int code, not versionName, is the value that can be compared numerically.
     */
    private int versionCode;
    private String versionName;
    private String versionInfo;
    private String downloadLink;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}
