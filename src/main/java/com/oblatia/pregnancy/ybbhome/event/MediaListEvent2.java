/*
 * Carries a list of media home items that receivers read through the getter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;

import java.util.List;

/**
 * <p>
 * 孕保保音乐故事模块通知
 */
public class MediaListEvent2 {

    /**
     * Not set by the constructor, so it reads as zero.
     */
    int count;

    List<MediaHomeListItemYbbDO> items;

    public MediaListEvent2(List<MediaHomeListItemYbbDO> items) {
        this.items = items;
    }

    public List<MediaHomeListItemYbbDO> getItems() {
        return items;
    }
}
