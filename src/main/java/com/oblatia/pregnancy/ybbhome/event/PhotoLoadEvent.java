/*
 * Carries the load state of one day's photos: whether it is expanded or loading, whether more
 * pages exist, its position, the day id and the photos.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.List;

/**
 * <p>
 * 照片记录加载事件
 */
public class PhotoLoadEvent {

    public boolean expanded;
    public boolean loading;
    public boolean hasMore;
    public int position;
    public List<DayPhotoDO> photos;
    public long dayId;
    /**
     * Neither constructor sets startTime or endTime, so both stay zero unless they are assigned
     * later.
     */
    public long startTime;
    public long endTime;

    public PhotoLoadEvent(boolean expanded, int position, long dayId, List<DayPhotoDO> photos, boolean loading, boolean hasMore) {
        // Chains to the five-argument constructor, then sets hasMore, which otherwise stays false.
        this(expanded, position, dayId, photos, loading);
        this.hasMore = hasMore;
    }

    public PhotoLoadEvent(boolean expanded, int position, long dayId, List<DayPhotoDO> photos, boolean loading) {

        this.position = position;
        this.expanded = expanded;
        this.dayId = dayId;
        this.photos = photos;
        this.loading = loading;
    }
}
