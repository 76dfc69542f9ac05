package com.quavolix.crsdk.listener;

import java.util.List;

/**
 * What the pregnancy home's single list adapter tells the ad SDK about its rows, so that ads are
 * placed between its modules and suggestions and not in its head or news rows.
 */
public interface SingleListPregnancyHomeInfo {

    /**
     * 头部的数量
     */
    int getHeadCount();

    /**
     * 除资讯外的条目数量（含头部）
     */
    int getItemCountExcludeNews();

    /**
     * 跳过的条目数量
     */
    int skipItems();

    /**
     * 各模块首条的位置
     */
    List<Integer> getBlockStartPosition();

    /**
     * 今日建议条目的位置
     */
    List<Integer> getSuggestItemPositions();
}
