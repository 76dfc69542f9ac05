/*
 * Carries home page load results in one of three shapes, each built by its own constructor. The
 * first holds content lists with request params and header texts, the second a status with title,
 * subtitle, image and listener, and the third baby data with a week. Fields that the chosen
 * constructor does not set keep Java defaults of null, zero or false. Only loaded is final, so
 * every constructor assigns it, either directly or by chaining to another constructor.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 首页数据相关
 */
public class HomeDataLoadEvent {

    /**
     * Type codes 3, 4 and 5 are exposed for receivers, but this class has no field that holds a
     * type.
     */
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_LIST = 4;
    public static final int TYPE_TAB = 5;

    public final boolean loaded;
    public boolean showTips;
    // 以下为内容数据
    public HomeBabyDataDO babyData;
    public int week;
    public List<List<? extends IHomeData>> dataLists;
    public HomeDataRequestParam requestParam;
    public HomeDataHeadMotherWenAnDO motherWenAn;
    public HomeDataHeadPregnancyWenAnDO pregnancyWenAn;
    public int position;
    public boolean hasMore;

    public HomeDataLoadEvent(List<List<? extends IHomeData>> dataLists, HomeDataRequestParam requestParam, HomeDataHeadMotherWenAnDO motherWenAn, HomeDataHeadPregnancyWenAnDO pregnancyWenAn, int position, boolean hasMore, boolean showTips, boolean loaded) {
        // Chains to the seven-argument constructor so that loaded is assigned exactly once, then
        // adds showTips, which otherwise stays false.
        this(dataLists, requestParam, motherWenAn, pregnancyWenAn, position, hasMore, loaded);
        this.showTips = showTips;
    }
    // 以下为状态数据
    public boolean refreshing;

    public com.oblatia.framework.common.EmStatus<String> listener;
    public String title;
    public String subtitle;
    public LoaderImageView image;

    public HomeDataLoadEvent(List<List<? extends IHomeData>> dataLists, HomeDataRequestParam requestParam, HomeDataHeadMotherWenAnDO motherWenAn, HomeDataHeadPregnancyWenAnDO pregnancyWenAn, int position, boolean hasMore, boolean loaded) {
        this.dataLists = dataLists;
        this.requestParam = requestParam;
        this.motherWenAn = motherWenAn;
        this.pregnancyWenAn = pregnancyWenAn;
        this.position = position;
        this.hasMore = hasMore;
        this.loaded = loaded;
    }

    /**
     * Status shape: content fields such as dataLists, requestParam and position stay null or zero
     * here.
     */
    public HomeDataLoadEvent(boolean loaded, String title, String subtitle, LoaderImageView image, com.oblatia.framework.common.EmStatus<String> listener, boolean refreshing) {
        this.loaded = loaded;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.listener = listener;
        this.refreshing = refreshing;
    }

    /**
     * Always sets loaded to false; only babyData and week carry content.
     */
    public HomeDataLoadEvent(HomeBabyDataDO babyData, int week) {
        this.loaded = false;
        this.babyData = babyData;
        this.week = week;
    }
}
