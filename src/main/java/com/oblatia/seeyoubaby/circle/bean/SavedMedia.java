package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A phone medium that is saved in a baby's records on the server: the baby, the server's media id,
 * its type and the cache key of the local file (uni) it came from.
 */
public class SavedMedia extends LitePalSupport {

    public long babyId;
    public long mediaId;
    public int type;
    public String uni;

    public SavedMedia() {
    }

    public SavedMedia(long babyId, long mediaId, int type, String uni) {
        this.babyId = babyId;
        this.mediaId = mediaId;
        this.type = type;
        this.uni = uni;
    }
}
