/*
 * A read-only notice row of state, state text, title and description; with no setter or
 * constructor, its fields stay null unless something fills them by reflection.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanDoDetailNoticeModel implements Serializable {
    private String state;
    private String stateDes;
    private String title;
    private String describle;

    public String getDescrible() {
        return describle;
    }

    public String getState() {
        return state;
    }

    public String getStateDes() {
        return stateDes;
    }

    public String getTitle() {
        return title;
    }
}
