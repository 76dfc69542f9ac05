package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.news.R;
import com.quavolix.news.ui.adapter.VideoFeedsAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The short video feed from its route: "/videoflow" with an entry video (the route's params are the
 * item) opens VideoFeedsActivity, which shows the entry first and then the videos the news
 * backend's stand-in recommends after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VideoFeedsRouteTest {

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

    @Test
    public void theRouteOpensTheEntryVideoFollowedByTheRecommendedOnes() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        String entry = new JSONObject().put("id", 5301).put("news_type", 7).put("title", "first roll-over")
                .put("sd_url", "https://video.example/news/5301-sd.mp4").put("width", 720).put("height", 1280).toString();
        String route = "oblatia:///videoflow?params="
                + Base64.getEncoder().encodeToString(entry.getBytes(StandardCharsets.UTF_8));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route)));
        ActivityController<VideoFeedsActivity> feed = OnMain.buildStarted(VideoFeedsActivity.class);
        screens.add(feed);
        VideoFeedsAdapter adapter = OnMain.get(() -> (VideoFeedsAdapter)
                ((RecyclerView) feed.get().findViewById(R.id.recyclerView)).getAdapter());
        OnMain.await(() -> adapter.getData().size() >= 3);

        List<Integer> ids = OnMain.get(() -> {
            List<Integer> shown = new ArrayList<>();
            for (Object talk : adapter.getData()) {
                shown.add(((TalkModel) talk).id);
            }
            return shown;
        });
        assertEquals(Arrays.asList(5301, 5302, 5303), ids);
        OnMain.await(() -> door.events.get() > 0);
    }
}
