package com.quavolix.wukong.analytics.entity;

/**
 * Application identifiers for analytics.
 */
public class QuavolixBiInfo {
    public String appId;
    public String appKey;
    public String id;
}
