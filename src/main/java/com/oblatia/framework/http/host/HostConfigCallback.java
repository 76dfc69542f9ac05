package com.oblatia.framework.http.host;

import java.util.Map;

/**
 * AppLiCation 加载Host配置回调；
 * 调用顺序：
 * onCommonHosts; onPreProductHosts/onTestHosts/onReleaseHosts; onAllHostsLoaded
 */
public interface HostConfigCallback {

    /**
     * 不同环境，通用的host配置
     *
     * @param hosts
     */
    void onCommonHosts(Map<String,String> hosts);

    /**
     * 正式环境host配置
     *
     * @param hosts
     */
    void onReleaseHosts(Map<String,String> hosts);

    /**
     * 测试环境host配置
     *
     * @param hosts
     */
    void onTestHosts(Map<String,String> hosts);

    /**
     * 预发环境host配置
     *
     * @param hosts
     */
    void onPreProductHosts(Map<String,String> hosts);


    /**
     * 所有host 配置完了之后回调
     *
     * @param hosts
     *
     */
    void onAllHostsLoaded(Map<String, String> hosts);

}
