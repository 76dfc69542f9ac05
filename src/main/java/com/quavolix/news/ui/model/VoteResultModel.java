package com.quavolix.news.ui.model;

import java.io.Serializable;
import java.util.List;

/** The answer to a vote on a feed item: the options with their new rates, the number of votes, a tip. */
public class VoteResultModel implements Serializable {
    public String tip;
    public int vote_times;
    public List<VoteOptionModel> items;
}
