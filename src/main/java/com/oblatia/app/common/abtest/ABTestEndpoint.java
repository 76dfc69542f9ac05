/*
 * Defines the two A/B test endpoints, an init server and a GA server, each as a host, path and
 * index passed to ApiBase.
 */
package com.oblatia.app.common.abtest;

import com.oblatia.framework.http.host.ApiBase;

public class ABTestEndpoint extends ApiBase{

    public static ABTestEndpoint INIT_SERVER = new ABTestEndpoint("https://ab.example", "/v2/init", 0);
    public static ABTestEndpoint GA_SERVER = new ABTestEndpoint("https://ga.example", "/abtest", 1);

    public ABTestEndpoint(String host,String path, int index) {
        super(host, path, index);
    }

    public ABTestEndpoint(String host, int index) {
        super(host, index);
    }
}
