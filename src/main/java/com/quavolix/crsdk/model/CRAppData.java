package com.quavolix.crsdk.model;

/**
 * The download of an app that an ad offers: its url, package, version, progress (0..100), status
 * and, when it failed, why; extend1 is the downloaded file's path.
 */
public class CRAppData {
    public String url;
    public String packageName;
    public String versionName;
    public int versionCode;
    public int progress;
    public int status;
    public int errorCode;
    public String errorMsg;
    public String extend1;
}
