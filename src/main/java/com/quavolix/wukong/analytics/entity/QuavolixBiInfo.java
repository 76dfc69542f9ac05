package com.quavolix.wukong.analytics.entity;

/**
 * Application identifiers for analytics.
 */
public class QuavolixBiInfo {
    public String appId;
    public String appKey;
    public String id;
    /** Hash code of the page (fragment or activity) that shows the view. */
    public String hashCode;
    /** "hashCode;eventName", the key of the view's exposure within its page. */
    public String viewKey;
    public String defaultPageName;
}
