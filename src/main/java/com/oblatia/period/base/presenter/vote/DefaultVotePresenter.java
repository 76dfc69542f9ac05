/*
 * Builds a JSON vote body from the topic and the chosen options, and posts it through
 * TopicVoteApi. The MountainClient used is the one for the host after HostConfig's adjustment, and
 * the answer goes to the given handler. Only the latest call is kept, for cancel to stop.
 */
package com.oblatia.period.base.presenter.vote;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.period.api.TopicVoteApi;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The vote view's own presenter: sends the vote to the backend, one request at a time.
 */
public class DefaultVotePresenter implements VoteView.VotePresenter {

    private static final String HOST = "http://circle.example";

    /**
     * A new request replaces this field without cancelling the earlier call, so cancel reaches
     * only the most recent one.
     */
    private Call call;

    @Override
    public void request(int topicId, int optionId, List<Integer> optionIds, NetResponseHandler<Object> handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
            json.put("option_id", optionId);
            // If a put fails, the exception is printed and the body is sent with the fields added
            // so far.
            json.put("option_ids", new JSONArray(optionIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        call = MountainClient.getInstance(HostConfig.applyHostSetting(HOST)).create3(TopicVoteApi.class).vote(body);
        call.enqueue(handler);
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            // Clearing the field makes a second cancel do nothing.
            call = null;
        }
    }
}
