/*
 * Keeps the single request definition for fetching an upload token; because the constructor is
 * private, QINIU_TOKEN_GET is the only instance.
 */
package com.oblatia.framework.imageuploader.qiniu;

import com.oblatia.framework.http.host.ApiBase;

/**
 *
 * url manager
 *
 */
@Deprecated
public class API extends ApiBase {
    public static API QINIU_TOKEN_GET = new API("https://data.appmain.example", "/sc/upload_token.php", 0);

    private API(String domain, String path, int method) {
        super(domain, path, method);
    }
}
