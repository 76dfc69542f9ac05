/*
 * One saved search word and the id of its user. keyword has no setter, so it is written straight
 * to the public field.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpertQASearchHistoryDO implements Serializable {
    public String keyword;
    public long userId;

    public String getKeyword() {
        return keyword;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
