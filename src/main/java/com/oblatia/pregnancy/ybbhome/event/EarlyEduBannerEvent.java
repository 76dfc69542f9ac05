package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EarlyEduBannerModel;

import java.util.ArrayList;

/**
 * <p>
 *     早教Banner数据请求完成事件
 */
public class EarlyEduBannerEvent {

    /**
     * items and banner are stored independently; source lets receivers tell which page sent the
     * event.
     */
    private  ArrayList<com.chad.library.adapter.base.entity.c> items;
    private EarlyEduBannerModel banner;
    private String source;


    public EarlyEduBannerEvent(ArrayList<com.chad.library.adapter.base.entity.c> items, EarlyEduBannerModel banner, String source) {
        this.banner = banner;
        this.items = items;
        this.source = source;
    }

    public EarlyEduBannerModel getBanner() {
        return banner;
    }

    public ArrayList<com.chad.library.adapter.base.entity.c> getItems() {
        return items;
    }

    public String getSource() {
        return source;
    }
}
