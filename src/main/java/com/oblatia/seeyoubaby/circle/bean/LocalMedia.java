package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A photo or video of the phone that the record module has seen: its uri, the cache key of its
 * file (uni), whether the AI recognition picked it (ai) and when it was seen (time). isCloudSaved is
 * worked out on the fly from the saved media of the current baby.
 */
public class LocalMedia extends LitePalSupport {

    public String uri;
    public String uni;
    public int ai;
    public long time;
    @Column(ignore = true)
    public boolean isCloudSaved;

    public LocalMedia() {
    }

    public LocalMedia(String uri, String uni) {
        this.uri = uri;
        this.uni = uni;
        this.time = System.currentTimeMillis();
    }

    /** Marks the media as picked (1) or not (0) by the AI recognition. */
    public void setAi(boolean ai) {
        this.ai = ai ? 1 : 0;
    }
}
