package com.oblatia.period.api;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.POST;

import okhttp3.RequestBody;

/**
 * 话题投票接口
 */
public interface TopicVoteApi {

    /**
     * A vote for an option of a topic (json: topic_id, option_id, option_ids); the answer gives each
     * option's rate and the topic's number of votes.
     */
    @POST("/v2/topic_vote")
    Call<LingganDataWrapper<Object>> vote(@Body RequestBody body);
}
