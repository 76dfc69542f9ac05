/*
 * Carries a list of any IHomeData subtype together with a title. The wildcard lets a list of a
 * concrete subtype be passed in directly.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

/**
 * 首页数据相关
 */
public class HomeDataEvent {

    // 数据
    public List<? extends IHomeData> data;

    public String title;

    public HomeDataEvent(List<? extends IHomeData> data, String title) {
        this.data = data;
        this.title = title;
    }

}
