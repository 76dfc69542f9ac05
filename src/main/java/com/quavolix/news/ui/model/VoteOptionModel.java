package com.quavolix.news.ui.model;

import java.io.Serializable;

/**
 * One option of a feed item's vote and its share of the votes.
 */
public class VoteOptionModel implements Serializable {
    public int id;
    public String name;
    public int rate;
}
