/*
 * Describes the app configuration endpoint; PlanManager reads DEFAULT's URL and method when it
 * fetches plan data.
 */
package com.oblatia.period.base.plans;

import com.oblatia.framework.http.host.ApiBase;

public class AppConfigRequest extends ApiBase {
    public static AppConfigRequest DEFAULT = new AppConfigRequest("https://data.config.example", "/v2/app_config", 0);

    public AppConfigRequest(String host,String path,int method) {
        super(host, path, method);
    }

    public AppConfigRequest(String host, int method) {
        super(host, method);
    }
}
