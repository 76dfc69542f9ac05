/*
 * Carries a photo-word record with its id, plus flags for whether it is selected, whether it is
 * visible and whether another record follows.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.PhotoWordDO;

/**
 * <p>
 * 照片文字记录加载事件
 */
public class PhotoWordEvent {

    public long id;
    public boolean selected;
    public PhotoWordDO photoWord;
    public boolean hasNext;
    public boolean visible;

    /**
     * Takes its arguments in the order id, visible, photoWord, hasNext, selected.
     */
    public PhotoWordEvent(long id, boolean visible, PhotoWordDO photoWord, boolean hasNext, boolean selected) {
        this.id = id;
        this.selected = selected;
        this.hasNext = hasNext;
        this.visible = visible;
        this.photoWord = photoWord;
    }
}
