/*
 * A plain data holder with private fields and accessors. Every field has a getter, and every field
 * but filepath has a setter.
 */
package com.quavolix.crsdk.model;

/**
 * The app that a download ad installs, as the download list keeps it.
 */
public class CRAppInfo {
    private String url;
    private String packageName;
    private String versionName;
    private int versionCode;
    private int progress;
    private int status;
    private String filepath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * With no matching setter in this class, this returns null for any instance filled only
     * through the setters.
     */
    public String getFilepath() {
        return filepath;
    }
}
