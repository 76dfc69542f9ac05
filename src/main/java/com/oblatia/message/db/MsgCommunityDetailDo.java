package com.oblatia.message.db;

import com.oblatia.sdk.common.database.annotation.Id;

/**
 * One community notice of a user (the message as it arrived, Base64 of its json), kept by the
 * community that published it.
 */
public class MsgCommunityDetailDo {

    @Id
    private int id;
    private long userId;
    private int community_id;
    private String originalData;

    public MsgCommunityDetailDo() {
    }

    public MsgCommunityDetailDo(long userId, int communityId, String originalData) {
        this.userId = userId;
        this.community_id = communityId;
        this.originalData = originalData;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public String getOriginalData() {
        return originalData;
    }
}
