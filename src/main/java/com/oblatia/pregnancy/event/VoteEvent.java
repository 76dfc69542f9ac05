/*
 * Pairs a vote record with an int index, both set by the constructor.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.VoteDO;

public class VoteEvent {
    public int index = 0;
    public VoteDO vote = null;

    public VoteEvent(int index, VoteDO voteDO) {
        this.vote = voteDO;
        this.index = index;
    }
}
