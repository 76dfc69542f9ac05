/*
 * Lists the union-login endpoint and resolves its full URL by looking up the host for its key in
 * HostConfig.hosts and appending the path.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import com.oblatia.framework.http.host.HostConfig;

public enum TravelerLoginAPI {
    LOGIN_APP("https://users.seeyouyima.com", "/unionLogin", 1);    // 登录

    /**
     * 请求路径
     */
    private String path;
    /**
     * 设置host的标示，映射到HostConfig中hosts的key值
     */
    private String hostKey;
    /**
     * 请求方式
     */
    private int httpMethod;

    public int getMethod() {
        return httpMethod;
    }

    /**
     * 获取接口url
     */
    public String getUrl() {
        return HostConfig.hosts.get(hostKey) + path;
    }

    TravelerLoginAPI(String host, String path, int method) {
        // The first constructor argument is stored as the host key, not used as the host itself.
        this.hostKey = host;
        this.path = path;
        this.httpMethod = method;
    }
}
