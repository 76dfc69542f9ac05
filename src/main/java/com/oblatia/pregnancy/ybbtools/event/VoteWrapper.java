/*
 * Wraps a single vote in a public mutable field.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.VoteDO;

public class VoteWrapper {
    public VoteDO vote;
    public VoteWrapper(VoteDO vote) {
        this.vote = vote;
    }
}
