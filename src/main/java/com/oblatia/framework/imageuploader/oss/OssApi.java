/*
 * Declares the upload request as one shared ApiBase instance; its domain, path and method code go
 * straight to ApiBase.
 */
package com.oblatia.framework.imageuploader.oss;

import com.oblatia.framework.http.host.ApiBase;

public class OssApi extends ApiBase {
    public static OssApi UPLOAD = new OssApi("https://data.appmain.example", "/v2/upload", 2);

    public OssApi(String domain, String path, int method) {
        super(domain, path, method);
    }
}
