/*
 * Carries a banner model together with a list of multi-item entities and a source string. All
 * three are private and can only be read through their getters.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.EarlyEduBannerModel;

import java.util.ArrayList;

/**
 * <p>
 *     早教Banner数据请求完成事件
 */
public class EarlyEduBannerEvent {

    /**
     * Typed as ArrayList rather than List, so the constructor accepts only that class or a
     * subclass of it.
     */
    private  ArrayList<MultiItemEntity> items;
    private EarlyEduBannerModel banner;
    private String source;


    public EarlyEduBannerEvent(ArrayList<MultiItemEntity> items, EarlyEduBannerModel banner, String source) {
        this.banner = banner;
        this.items = items;
        this.source = source;
    }

    public EarlyEduBannerModel getBanner() {
        return banner;
    }

    public ArrayList<MultiItemEntity> getItems() {
        return items;
    }

    public String getSource() {
        return source;
    }
}
