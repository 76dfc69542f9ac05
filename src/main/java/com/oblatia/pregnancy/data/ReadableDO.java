package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The read state of one article or tip, stored under its key (its url or id): read or not, and
 * when. Two states are the same when their keys are.
 */
public class ReadableDO implements Serializable {
    public String readable_key;
    public boolean is_read;
    public long read_time;

    public String getReadableKey() {
        return readable_key;
    }

    public void setReadableKey(String readableKey) {
        this.readable_key = readableKey;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean isRead) {
        this.is_read = isRead;
    }

    /** Stamps the state with the time it is saved. */
    public void initReadableData() {
        read_time = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadableDO)) {
            return false;
        }
        String key = ((ReadableDO) o).readable_key;
        return readable_key == null ? key == null : readable_key.equals(key);
    }

    @Override
    public int hashCode() {
        return readable_key == null ? 0 : readable_key.hashCode();
    }
}
