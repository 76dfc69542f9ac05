package com.oblatia.framework.ui.webview.protocol.model;

import java.io.Serializable;

/**
 * The load-statistics fields a web protocol call carries ("statistics"): which plan, slot and
 * place opened the page; sent with the page's load and share events.
 */
public class PageLoadStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    public String planid;
    public int position;
    public int ordinal;
    public String extraparam;

    public String getExtraParam() {
        return extraparam;
    }
}
