/*
 * Declares the two shared push endpoints, each a host, path and method code passed to ApiBase,
 * which PushHttpManager reads through getUrl and getMethod.
 */
package com.oblatia.pushsdk.http;

import com.oblatia.framework.http.host.ApiBase;

public class PushEndpoint extends ApiBase {

    /**
     * 推送信息接口
     */
    public  static PushEndpoint pushApi = new PushEndpoint("https://users.pushhost.example", "/v2/push", 1);

    /*
    *获取用户与cid于渠道绑定关系
     */
    public  static PushEndpoint cidChannelApi = new PushEndpoint("http://circle.pushhost.example", "/user_cid_channel", 1);

    public PushEndpoint(String host, String pathRule, int method) {
        super(host, pathRule, method);
    }
}
