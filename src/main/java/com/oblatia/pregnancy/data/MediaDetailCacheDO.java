package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A media item's detail as last fetched (its JSON in data), kept by the media cache so that the
 * play page shows it again without a request while it is fresh (a day).
 */
public class MediaDetailCacheDO implements Serializable {
    /** How long a fetched detail is used before it is fetched again. */
    private static final long VALID_MILLIS = 24L * 60 * 60 * 1000;

    public int id;
    public String data;
    public long time;

    public MediaDetailCacheDO() {
    }

    public MediaDetailCacheDO(int id) {
        this.id = id;
    }

    /** Keeps the detail's JSON, fetched now. */
    public void updataData(String data) {
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    public boolean dataIsValid() {
        return data != null && data.length() > 0 && System.currentTimeMillis() - time < VALID_MILLIS;
    }
}
