/*
 * Sets a VoteView as the whole content of a bare activity and gives it topic 7 with options 71 and
 * 72. Its listener picks 71 on a left click and 72 on a right click, and stores whichever comes
 * back, the answer or the error. A tap on text_view_3 must end in success. Gson then turns the
 * answer into JSON so its fields can be read by name: one vote, option 71 first at rate 100, and
 * the other at 0.
 */
package com.oblatia.period.base.widget.vote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The feed's vote view: a tap on an option sends the vote through its own presenter, and the
 * server's answer (each option's share of the kept votes) reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteViewTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void tappedOptionIsSentAndTheServersRatesComeBack() throws Exception {
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        ActivityController<Activity> host = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup());
        // Set by the listener on the main thread and read by the waiting test thread, hence
        // atomic; a null value means no answer yet.
        AtomicReference<Object> answer = new AtomicReference<>();
        VoteView vote = OnMain.get(() -> {
            VoteView view = new VoteView(host.get());
            host.get().setContentView(view);
            return view;
        });
        OnMain.run(() -> vote.setTopicId(7).setOptionIds(Arrays.asList(71, 72)).setListener(new VoteView.VoteListener() {
            @Override
            public void onSuccess(int topicId, int optionId, List<Integer> optionIds, Object response) {
                answer.set(response);
            }

            @Override
            public void onFailure(int topicId, int optionId, List<Integer> optionIds, Throwable error) {
                answer.set(error);
            }

            @Override
            public boolean onLeftClick(View v) {
                vote.setOptionId(71);
                return false;
            }

            @Override
            public boolean onRightClick(View v) {
                vote.setOptionId(72);
                return false;
            }
        }));

        // The expected answer below gives option 71 all the votes, so this tap must end in a vote
        // for 71.
        OnMain.tap(OnMain.get(() -> vote.findViewById(R.id.text_view_3)));
        OnMain.await(() -> answer.get() != null);
        // A failure is rethrown with its cause, so the report shows why the vote failed rather
        // than a JSON read failing on an error object.
        if (answer.get() instanceof Throwable) {
            throw new AssertionError("the vote failed", (Throwable) answer.get());
        }
        // The answer's type is not named here, so Gson serializes it and the checks read the
        // serialized field names.
        JSONObject result = new JSONObject(new Gson().toJson(answer.get()));
        assertEquals(1, result.getInt("vote_times"));
        JSONArray items = result.getJSONArray("items");
        assertEquals(71, items.getJSONObject(0).getInt("id"));
        // One vote, kept for 71: its rate is 1 of 1 as a percentage, 100, and option 72's is 0 of
        // 1, 0.
        assertEquals(100, items.getJSONObject(0).getInt("rate"));
        assertEquals(0, items.getJSONObject(1).getInt("rate"));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(host));
    }
}
