package com.oblatia.framework.download;

import java.io.Serializable;

/**
 * What a web page or an ad says about a download it starts: its kind, the page's own url, and
 * whether it is the last apk of a series.
 */
public class DownloadExtra implements Serializable {
    public int type;
    /** Caller data, e.g. the package name (arg0) and the ad's interval (arg1) of an app download. */
    public Object arg0;
    public Object arg1;
    public String originUrl;
    public boolean arg2;
    public boolean isLastApk;
}
