/*
 * Holds the endpoint table for the baby-circle module. Each public static ApiEndpoint pairs a host
 * and a path with an HTTP method type code. Request code reads these shared fields directly
 * instead of building URLs. Most entries share one host. cidCollect is the only one on a separate
 * collection host over plain http.
 */
package com.oblatia.seeyoubaby.circle.api;

import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;

/**
 * 宝宝圈模块的相关接口
 */
public class CircleApi extends ApiBase {
    /**
     * 宝宝圈首页
     */
    public static ApiEndpoint album = new ApiEndpoint("https://api.example", "/album", 0);

    /**
     * Records a visit to a record. It has no doc comment, but it follows the same host and method
     * code as the read endpoints above it.
     */
    public static ApiEndpoint recordVisit = new ApiEndpoint("https://api.example", "/record/visit", 0);

    /**
     * 绑定宝宝提醒关注
     */
    public static ApiEndpoint followRemind = new ApiEndpoint("https://api.example", "/follow/remind", 1);

    /**
     * 宝宝圈首页--详情
     */
    public static ApiEndpoint albumDetail = new ApiEndpoint("https://api.example", "/album/detail", 0);

    /**
     * 宝宝圈详情--月视图
     */
    public static ApiEndpoint albumMonthDetail = new ApiEndpoint("https://api.example", "/album/month/detail", 0);

    /**
     * 宝宝圈标记
     */
    public static ApiEndpoint recordMark = new ApiEndpoint("https://api.example", "/record/mark", 0);

    /**
     * 记录列表-关注
     */
    public static ApiEndpoint recordFollow = new ApiEndpoint("https://api.example", "/record/follow", 0);

    /**
     * 宝宝圈日历
     */
    public static ApiEndpoint recordCalendar = new ApiEndpoint("https://api.example", "/record/calendar", 0);

    /**
     * 宝宝圈内容列表
     */
    public static ApiEndpoint recordList = new ApiEndpoint("https://api.example", "/record/list", 0);

    /**
     * 足迹
     */
    public static ApiEndpoint babyFootprint = new ApiEndpoint("https://api.example", "/baby/footprint", 0);

    /**
     * 足迹列表
     */
    public static ApiEndpoint babyFootprintList = new ApiEndpoint("https://api.example", "/baby/footprint/list", 0);

    /**
     * Like recordVisit, it has no description. It reuses the album host with method code 0.
     */
    public static ApiEndpoint albumUni = new ApiEndpoint("https://api.example", "/album/uni", 0);

    /**
     * 宝宝ai
     */
    public static ApiEndpoint babyAi = new ApiEndpoint("https://api.example", "/baby/ai", 0);

    /**
     * 宝宝圈数据采集
     */
    public static ApiEndpoint cidCollect = new ApiEndpoint("http://collect.example", "/users/cid-collect/", 1);

    /**
     * 获取相册列表
     */
    public static ApiEndpoint albumListV2 = new ApiEndpoint("https://api.example", "/v2/album/list/", 0);

    /**
     * 宝宝圈-权限相关
     */
    public static ApiEndpoint babyPermission = new ApiEndpoint("https://api.example", "/v2/baby/permission", 0);

    /**
     * 已保存的媒体列表 (paged by last_id)
     */
    public static ApiEndpoint GET_SAVED_MEDIA_LIST = new ApiEndpoint("https://api.example", "/v2/media/saved", 0);

    /**
     * 宝宝最近一条记录的日期 (lately_record_date)
     */
    public static ApiEndpoint GET_LAST_RECORD_DATE = new ApiEndpoint("https://api.example", "/v2/record/lately", 0);

    /**
     * 戳一戳宝宝的亲友 (baby_id, to_user_id)
     */
    public static ApiEndpoint POST_POKE = new ApiEndpoint("https://api.example", "/v2/baby/poke", 1);

    /**
     * Hands domain, path and method code straight to ApiBase, so CircleApi instances are
     * configured the same way as the static ApiEndpoint fields. The shown code never calls this
     * constructor.
     */
    public CircleApi(String domain, String path, int httpMethodType) {
        super(domain, path, httpMethodType);
    }
}
