package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * Extra data of a web page opened through a route: the route (dilutions uri) that opened it, which
 * the page reports with its statistics and downloads. Carried in the page's intent ("extra_data").
 */
public class WebViewParamsExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dilutionUri;

    public String getDilutionUri() {
        return dilutionUri;
    }

    public void setDilutionUri(String dilutionUri) {
        this.dilutionUri = dilutionUri;
    }
}
