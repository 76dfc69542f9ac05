package com.quavolix.crsdk.model;

/**
 * A rule that an ad broke (a keyword in its text, a url, or its source), reported to the ad
 * server. An ignore rule's ad is dropped; a plain rule's ad is only reported.
 */
public class CRValidateLog {
    private final String keywords;
    private final String source;
    private final String url;
    private final long log_time;
    private final boolean ignore;
    private String data;

    public CRValidateLog(String keywords, String source, String url, boolean ignore) {
        this.keywords = keywords;
        this.source = source;
        this.url = url;
        this.ignore = ignore;
        this.log_time = System.currentTimeMillis() / 1000;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public long getLog_time() {
        return log_time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
