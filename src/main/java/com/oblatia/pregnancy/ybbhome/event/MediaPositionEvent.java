/*
 * Carries a start index, an end index and a media item, all stored exactly as the constructor
 * receives them.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.media.MediaDO;

/**
 * <p>
 * 音频可见范围变化事件
 */
public class MediaPositionEvent {

    public int startIndex;
    public int endIndex;
    public MediaDO media;

    public MediaPositionEvent(int startIndex, int endIndex, MediaDO media) {
        this.startIndex = startIndex;
        this.media = media;
        this.endIndex = endIndex;
    }
}
