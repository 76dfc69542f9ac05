/*
 * Carries one search keyword string in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

public class QueryEvent {

    public String keyword;

    public QueryEvent(String keyword) {
        this.keyword = keyword;
    }
}
