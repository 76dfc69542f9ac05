/*
 * Drives the video feed screen end to end under Robolectric. Each test starts the app, opens the
 * feed through its route, then acts on the rows the adapter holds. It checks both the adapter's
 * data and, over HTTP, what the backend rule now answers. openFeed must run first in every test,
 * since it registers the door listener and pauses the choreographer. Every test ends by waiting
 * for the door listener to count an event, so the start's own request has finished before
 * teardown.
 */
package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;
import com.quavolix.news.ui.adapter.VideoFeedsAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The short video feed from its route: "/videoflow" with an entry video (the route's params are the
 * item) opens VideoFeedsActivity, which shows the entry first and then the videos the news
 * backend's stand-in recommends after it; a tap on a recommended video plays it, and its praise is
 * kept and counted by the backend; a video marked "not interested" (a long press on its row,
 * a reason, OK) leaves the list, and the backend keeps it and recommends it no more.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedsRouteTest {

    /**
     * Listens on the default EventBus and keeps a count of events in its events field. The count
     * is polled at the end of each test.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every activity a test builds. They are closed together after the test so none outlives the
     * process it ran in.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        // Unregistering first keeps the listener off the bus before the screens close and the
        // process ends, so no late event reaches a finished test's listener.
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    /** Starts the app and opens the route's feed with its entry video 5301 and the recommended ones. */
    private VideoFeedsAdapter openFeed() throws Exception {
        EventBus.getDefault().register(door);
        // Paused, the choreographer runs frame callbacks only as the test moves the clock on, so
        // layout and animation steps happen where the test asks for them.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Two seconds of simulated time let the start screen finish before the route opens.
        OnMain.passTime(2000);
        // The entry item as JSON. Its id, 5301, is what the adapter must show first.
        String entry = new JSONObject().put("id", 5301).put("news_type", 7).put("title", "first roll-over")
                .put("sd_url", "https://video.example/news/5301-sd.mp4").put("width", 720).put("height", 1280).toString();
        // The route carries the item in the params query value as standard Base64 of its UTF-8
        // JSON.
        String route = "oblatia:///videoflow?params="
                + Base64.getEncoder().encodeToString(entry.getBytes(StandardCharsets.UTF_8));
        // A false answer means no page took the route, and the test stops here.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        ActivityController<VideoFeedsActivity> feed = OnMain.buildStarted(VideoFeedsActivity.class);
        screens.add(feed);
        VideoFeedsAdapter adapter = OnMain.get(() -> (VideoFeedsAdapter)
                ((RecyclerView) feed.get().findViewById(R.id.recyclerView)).getAdapter());
        // Three items are the entry plus the two recommended videos. Waiting for fewer would let
        // ids see a partial list.
        OnMain.await(() -> adapter.getData().size() >= 3);
        return adapter;
    }

    /**
     * Reads the adapter's items on the main thread and returns their ids in shown order. Any item
     * that is not a TalkModel fails the cast.
     */
    private static List<Integer> ids(VideoFeedsAdapter adapter) {
        return OnMain.get(() -> {
            List<Integer> shown = new ArrayList<>();
            for (Object talk : adapter.getData()) {
                shown.add(((TalkModel) talk).id);
            }
            return shown;
        });
    }

    @Test
    public void theRouteOpensTheEntryVideoFollowedByTheRecommendedOnes() throws Exception {
        VideoFeedsAdapter adapter = openFeed();
        // The entry comes first, then the backend's recommendations in its order.
        assertEquals(Arrays.asList(5301, 5302, 5303), ids(adapter));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aVideoMarkedNotInterestedLeavesTheFeed() throws Exception {
        VideoFeedsAdapter adapter = openFeed();
        RecyclerView list = OnMain.get(adapter::getRecyclerView);
        OnMain.run(() -> {
            // A list 7680 pixels high lays out all three rows, so findViewHolderForAdapterPosition
            // finds a holder for row 1 instead of null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(7680, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 7680);
        });
        // Position 1 is the first recommended video, 5302.
        View row = OnMain.get(() -> list.findViewHolderForAdapterPosition(1).itemView);
        Thread.sleep(310);
        OnMain.run(row::performLongClick);
        NewsHomeCloseFeedBackDialog dialog = OnMain.get(() -> (NewsHomeCloseFeedBackDialog) ShadowDialog.getLatestDialog());
        // Chooses the reason at position 1 in the dialog's grid before OK is tapped.
        OnMain.run(() -> ((GridView) dialog.findViewById(R.id.gvCloseList)).performItemClick(null, 1, 1));
        OnMain.tap(dialog.findViewById(R.id.tv_ok));

        // The row leaves the adapter at once: [5301, 5302, 5303] becomes [5301, 5303].
        assertEquals(Arrays.asList(5301, 5303), ids(adapter));
        // The backend is polled until 5302 no longer follows the entry in its recommendations.
        OnMain.await(() -> recommendedAfter(5301).equals(Arrays.asList(5303)));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aTapOnARecommendedVideoPlaysItInsteadOfTheEntry() throws Exception {
        VideoFeedsAdapter adapter = openFeed();
        RecyclerView list = OnMain.get(adapter::getRecyclerView);
        OnMain.run(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(7680, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 7680);
        });
        // The tap goes to the shadow layer over row 1, which is checked visible first.
        View shadow = OnMain.get(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_shadow_layer));
        assertEquals(View.VISIBLE, (int) OnMain.get(shadow::getVisibility));
        OnMain.tap(shadow);

        // Afterwards only row 1 plays. The entry at index 0 is no longer flagged, and row 2 never
        // was.
        assertEquals(Arrays.asList(false, true, false), OnMain.get(() -> {
            List<Boolean> playing = new ArrayList<>();
            for (Object talk : adapter.getData()) {
                playing.add(((TalkModel) talk).custom_should_playing);
            }
            return playing;
        }));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aPraiseOfARecommendedVideoIsKeptAndCounted() throws Exception {
        VideoFeedsAdapter adapter = openFeed();
        RecyclerView list = OnMain.get(adapter::getRecyclerView);
        OnMain.run(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(7680, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 7680);
        });
        TextView praise = OnMain.get(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_praise));
        // The backend's count for 5302 starts at 5, so a single praise must show 6.
        assertEquals("5", OnMain.get(() -> praise.getText().toString()));
        OnMain.tap(praise);

        OnMain.await(() -> "6".equals(praise.getText().toString()));
        // An is_praise of 1 marks the item as praised in the adapter's own data, not just on
        // screen.
        assertEquals(1, (int) OnMain.get(() -> ((TalkModel) adapter.getData().get(1)).is_praise));
        // The backend's list leaves out the entry, so its index 0 is 5302, the adapter's row 1.
        assertEquals(6, recommended(5301).getJSONObject(0).getInt("praise_num"));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The videos the backend recommends after the entry video. */
    private List<Integer> recommendedAfter(int entry) {
        // Any failure becomes an AssertionError. The method then declares no throws clause, so an
        // await condition can call it directly.
        List<Integer> ids = new ArrayList<>();
        try {
            JSONArray videos = recommended(entry);
            for (int i = 0; i < videos.length(); i++) {
                ids.add(videos.getJSONObject(i).getInt("id"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** The videos the backend recommends after the entry video, as it lists them. */
    private JSONArray recommended(int entry) {
        // Fetches the backend's recommendation list for this entry over plain HTTP, outside the
        // app.
        try (InputStream in = new URL(backend.server().baseUrl() + "/user-recommended?video_feed=1&item_id=" + entry).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body. An empty body makes next()
            // throw, which surfaces as the AssertionError below.
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
