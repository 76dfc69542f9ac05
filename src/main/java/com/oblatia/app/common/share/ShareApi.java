package com.oblatia.app.common.share;

/**
 * The share screens' server calls: the default host address (mapped to the current environment's
 * host by the caller) and the path.
 */
public enum ShareApi {

    /** Report of a third-party web page shown in the app (POST reason_id, url). */
    THIRD_WEB_REPORT("https://users.seeyouyima.com", "/third_web_report");

    private final String host;
    private final String path;

    ShareApi(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public String getUrl() {
        return host + path;
    }
}
