/*
 * Declares two endpoint constants on the same stats host. They differ only in path and API
 * version.
 */
package com.oblatia.message.endpoint;

import com.oblatia.framework.http.host.ApiBase;

/**
 * 统计API
 */
public class DataEndpoint extends ApiBase {

    /**
     * 其他数据
     */
    public static DataEndpoint COLLECT_DATA = new DataEndpoint(
            "https://stats.example", "/collect_data", 1);
    /**
     * 消息分类
     */
    public static DataEndpoint MESSAGE_TYPE = new DataEndpoint(
            "https://stats.example", "/message_type", 0);

    /**
     * Hands host, path and version unchanged to ApiBase.
     */
    public DataEndpoint(String httpHost, String path, int apiversion) {
        super(httpHost, path, apiversion);
    }

}
