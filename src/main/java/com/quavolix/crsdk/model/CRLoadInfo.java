package com.quavolix.crsdk.model;

/**
 * One app download that the ad SDK asks DownLoadAppManager for: the apk's url, the page it was
 * offered on (originUrl), the app's package, the download's type (0 from the game center, whose
 * listeners are told of its start) and its notification interval, which travel with the download
 * in its DownloadExtra; status is one of DownLoadAppManager's DOWNLOAD_* states.
 */
public class CRLoadInfo {
    public String url;
    public String originUrl;
    public String packageName;
    public int type;
    public int interval;
    public int status;
}
