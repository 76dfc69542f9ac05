/*
 * Adds one long search time to an IHomeData item; the value is stored as given and is 0 until set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class BaseSearchResultDO extends IHomeData implements Serializable {
    private long searchTimeMillis;

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
