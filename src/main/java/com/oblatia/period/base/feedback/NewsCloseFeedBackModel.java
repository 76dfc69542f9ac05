package com.oblatia.period.base.feedback;

import java.io.Serializable;

/**
 * One reason of the "not interested" feedback of a news item, as its feed item's "label" list
 * gives it: the reason's id and type (sent back with the feedback), its text, and whether the user
 * picked it.
 */
public class NewsCloseFeedBackModel implements Serializable {
    public int id;
    public int type;
    public String val;
    public boolean isSelect;
}
