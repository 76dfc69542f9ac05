package com.quavolix.crsdk.model;

import java.util.List;

/**
 * The third-party tracking urls of an ad to ping, with the ad they belong to.
 */
public class PingReportModel {
    public final CRModel crModel;
    public final List<String> ping_urls;

    public PingReportModel(CRModel crModel, List<String> ping_urls) {
        this.crModel = crModel;
        this.ping_urls = ping_urls;
    }
}
