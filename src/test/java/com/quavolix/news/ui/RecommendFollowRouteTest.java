/*
 * Starts the app, posts one follow straight to the backend, then opens the recommendation page by
 * its route and reads the name and follow state of each of the first three rows. It taps the first
 * row's follow button, waits for that item's isfollow to turn followed, and asks the backend for
 * its kept follows. call() speaks HTTP to the rule's server directly, outside the app, both to set
 * up and to check the backend's state.
 */
package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.news_home.model.RecommendFollowResponseModel.RecommendFollowItem;
import com.quavolix.news.view.MyhFollowButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The follow recommendations from their route: "/recommend/follow" opens RecommendFollowActivity,
 * whose list shows the accounts the news backend's stand-in recommends, each followed or not as the
 * backend keeps it; a tap on a row's follow button follows that account, which the backend then
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowRouteTest {

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    /**
     * Returns the whole response body as one string; a POST sends an empty body.
     */
    private String call(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // A POST needs output enabled and its stream opened before the response is read; writing
        // zero bytes sends an empty body.
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty body would make it throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theRouteListsTheRecommendedAccountsAndARowFollowsOne() throws Exception {
        EventBus.getDefault().register(door);
        // frames only when the test lets time pass: the app's frame monitor asks for every next frame
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // A follow made before the page loads; the backend keeps it, and it is one of the two
        // follows counted at the end.
        call("POST", "/v2/user_follow?user_id=72&user_type=0&is_follow=1");

        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///recommend/follow")));
        ActivityController<RecommendFollowActivity> page = OnMain.buildStarted(RecommendFollowActivity.class);
        screens.add(page);
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.get().findViewById(R.id.rv_recommend_follow));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) list.getAdapter());
        // Waiting for the holder at position 2 as well as for the data means all three rows are
        // bound, since findViewHolderForAdapterPosition gives null for a row with no bound holder.
        OnMain.await(() -> adapter.getData().size() == 3 && list.findViewHolderForAdapterPosition(2) != null);

        List<String> shown = OnMain.get(() -> {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                MyhFollowButton button = row.findViewById(R.id.myh_follow_btn);
                rows.add(((TextView) row.findViewById(R.id.text_view_1)).getText() + ":"
                        + NewsFollowStatus.isFollowed(button.getFollowStatus()));
            }
            return rows;
        });
        assertEquals(Arrays.asList("孕期营养师:false", "新手爸妈课堂:true", "早教小屋:false"), shown);

        MyhFollowButton first = OnMain.get(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myh_follow_btn));
        OnMain.tap(first);
        // The tap updates this adapter item; awaiting its isfollow waits for the follow's answer
        // to come back.
        RecommendFollowItem item = (RecommendFollowItem) adapter.getData().get(0);
        OnMain.await(() -> NewsFollowStatus.isFollowed(item.isfollow));
        JSONArray kept = new JSONObject(call("GET", "/v2/user_follow")).getJSONArray("data");
        assertEquals(2, kept.length());
        // The tapped row's account, 71, comes second in the backend's list.
        assertEquals(71, kept.getJSONObject(1).getInt("user_id"));
        OnMain.await(() -> door.events.get() > 0);
    }
}
