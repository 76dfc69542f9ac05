/*
 * Pairs a vote with its index; the constructor takes the index first.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.VoteDO;

/**
 * 用于传递vote数据的面板
 */
public class VoteItem {

    public VoteItem(int index,VoteDO vote) {
        this.vote = vote;
        this.index = index;
    }

    public VoteDO vote;
    public int index;
}
