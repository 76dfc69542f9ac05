package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * The ad fields of a web protocol call ("newStatistics"): the statistics script to embed in the
 * page, whether the page may use the js bridge, and the ad id the script reports.
 */
public class AdPageLoadStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jsEmbedUrl;
    public int openBridge;
    public String myJsAdid;
}
