/*
 * Declares the endpoint descriptors that ApiManager hands to NetManager, each made of a host, a
 * path and an integer request-method value. Most entries point at one shared ad host. The
 * passive-recommendation, batch-stat and private-space entries take their hosts from HostConfig
 * instead. AD_VALIDATE and AD_VALIDATE_LOG share the path /ad_validation and differ only in that
 * third argument.
 */
package com.quavolix.crsdk.http;

import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.framework.ui.interceptor.HostConfig;

/**
 * Each descriptor is a static field, so it is created once, when this class is first loaded. The
 * HostConfig getters are called only at that moment.
 */
public class API extends ApiBase {
    /**
     * 获取广告
     */
    public static API AD_GET = new API("https://ad.api-host.example", "/v1/getad", 0);
    /**
     * 统计
     */
    public static API AD_STATIC = new API("https://ad.api-host.example", "/ad_statistics", 1);

    /**
     * 广告关闭
     */
    public static API AD_CLOSE = new API("https://ad.api-host.example", "/ad_close", 1);

    /**
     * 获取广告配置接口
     */
    public static API AD_GET_CONFIG = new API("https://ad.api-host.example", "/config", 0);

    /**
     * 开机统计
     */
    public static API AD_START_STATICS = new API("https://ad.api-host.example", "/statistics/start", 1);

    /**
     * 库存统计
     */
    public static API AD_LIST_FOR_STATICS = new API("https://ad.api-host.example", "/ad/positions", 0);

    /**
     * 库存统计
     */
    public static API AD_KUCUN_STATICS = new API("https://ad.api-host.example", "/statistics/position", 1);

    /**
     * 广告展示时长统计
     */
    public static API AD_SHOW_PERIOD_STATICS = new API("https://ad.api-host.example", "/statistics_exposure", 1);

    /**
     * 图片加载统计
     */
    public static API IMAGE_LOAD_STATICS = new API("https://ad.api-host.example", "/statistics/image", 1);


    /**
     * 广告平台校验
     */
    public static API AD_VALIDATE = new API("https://ad.api-host.example", "/ad_validation", 0);

    /**
     * 广告平台校验打点
     */
    public static API AD_VALIDATE_LOG = new API("https://ad.api-host.example", "/ad_validation", 1);

    /**
     * 页面到达统计
     */
    public static API AD_PAGE_LOAD_STATICS = new API("https://ad.api-host.example", "/statistics_arrival", 1);

    /**
     * 页面分享统计
     */
    public static API AD_PAGE_SHARE_STATICS = new API("https://ad.api-host.example", "/statistics_share", 1);

    /**
     * 广告打点失败上报
     */
    public static API AD_PING_FAILED_STATICS = new API("https://ad.api-host.example", "/statistics_reportfail", 1);


    /**
     * 被动推荐
     */
    public static API TRY_FEEDS = new API(HostConfig.getTryApiHost(), "/feeds", 0);

    /**
     * 被动推荐浏览行为
     */
    public static API TRY_VIEWACT = new API(HostConfig.getTryApiHost(), "/viewact", 0);


    /**
     * 广告批量打点
     */
    public static API BATCH_STAT = new API(HostConfig.getAdGaHost(), "/batch_stat", 1);

    /**
     * 私密空间首页
     */
    public static API ONLY_YOU_INDEX = new API(HostConfig.getOnlyouApiHost(), "/onlyou", 0);

    /**
     * 私密空间打点
     */
    public static API ONLY_YOU_STAT = new API(HostConfig.getOnlyouApiHost(), "/stat", 0);

    /**
     * 广告预取数据
     */
    public static API AD_PREGETAD = new API("https://ad.api-host.example", "/pregetad", 0);

    /**
     * Adds nothing beyond ApiBase: host, path and rqMethod go through as given. Because the
     * constructor is public, descriptors can also be built outside the fixed set above.
     */
    public API(String host, String path, int rqMethod) {
        super(host, path, rqMethod);

    }

}
