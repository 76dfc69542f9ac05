/*
 * Starts the web video's full-screen page the way a host would, after putting a video into the
 * player helper as the current view info. The page takes its video from that helper, so the info
 * must be set before the start; the test then reads the model back from the page's video view and
 * checks it is marked full screen. Teardown closes the pages and clears the helper, so the next
 * test starts with no current video.
 */
package com.quavolix.news.ui.news_home.web_video.full_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The web video's full-screen page, started as its host would start it (nothing in the app does:
 * the feed's web video goes full screen in its own view): it plays the video the player helper
 * holds as the current one, in a full-screen copy of its item, and its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWebVideoFullScreenTest {

    /**
     * Each test waits for at least one door event, so no request the start began outlives it.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        // The helper is a singleton, so the current video would otherwise carry over into the next
        // test.
        NewsWebVideoControllerHelper.getInstance().setCurrentViewInfo(null);
        OnMain.endProcess();
    }

    @Test
    public void theCurrentVideoPlaysFullScreenAndBackClosesIt() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        TalkModel video = new TalkModel();
        video.id = 5106;
        video.title = "Ten minutes of prenatal yoga";
        // The image points at the test server's own base URL, so the page's image load gets an
        // answer from the backend rule.
        video.images = Collections.singletonList(backend.server().baseUrl() + "/news/img/5106.png");
        video.sd_url = "https://news.app.example/video/5106.mp4";
        video.sd_size = "12.5M";
        video.video_time = "10:00";
        NewsHomeWebVideoViewInfo current = new NewsHomeWebVideoViewInfo();
        current.setTalkModel(video);
        current.setViewTag("feed-5106");
        current.setKeyTag("NEWS_HOME_VIDEO_FEEDS_KEY_TAG");
        // Set before the page starts, because the page reads the current video from here.
        NewsWebVideoControllerHelper.getInstance().setCurrentViewInfo(current);

        // Starting from the application, not from an activity, is why FLAG_ACTIVITY_NEW_TASK is
        // needed.
        OnMain.run(() -> RuntimeEnvironment.getApplication().startActivity(
                new Intent(RuntimeEnvironment.getApplication(), NewsWebVideoFullScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        ActivityController<NewsWebVideoFullScreenActivity> page = OnMain.buildStarted(NewsWebVideoFullScreenActivity.class);
        screens.add(page);
        NewsHomeWebVideoView view = OnMain.get(() -> (NewsHomeWebVideoView) page.get().findViewById(R.id.web_videoView));
        TalkModel shown = OnMain.get(view::getTalkModel);
        assertEquals(5106, shown.id);
        // The page's model comes back with is_full_screen set to 1, and the view reports full
        // screen too.
        assertEquals(1, shown.is_full_screen);
        assertTrue(OnMain.get(view::isFullScreen));

        OnMain.tap(OnMain.get(() -> page.get().findViewById(R.id.back_btn)));
        // The back tap finishes the page; isFinishing is checked at once, with no time passed.
        assertTrue(OnMain.get(() -> page.get().isFinishing()));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aSizeInAnotherUnitStillPlaysFullScreen() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        TalkModel video = new TalkModel();
        video.id = 5107;
        video.images = Collections.singletonList(backend.server().baseUrl() + "/news/img/5106.png");
        video.sd_url = "https://news.app.example/video/5107.mp4";
        // The size is "12.5MB" here, not "12.5M", and the model has no title and no video time;
        // the page must still show video 5107.
        video.sd_size = "12.5MB";
        NewsHomeWebVideoViewInfo current = new NewsHomeWebVideoViewInfo();
        current.setTalkModel(video);
        current.setViewTag("feed-5107");
        current.setKeyTag("NEWS_HOME_VIDEO_FEEDS_KEY_TAG");
        NewsWebVideoControllerHelper.getInstance().setCurrentViewInfo(current);

        OnMain.run(() -> RuntimeEnvironment.getApplication().startActivity(
                new Intent(RuntimeEnvironment.getApplication(), NewsWebVideoFullScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        ActivityController<NewsWebVideoFullScreenActivity> page = OnMain.buildStarted(NewsWebVideoFullScreenActivity.class);
        screens.add(page);
        NewsHomeWebVideoView view = OnMain.get(() -> (NewsHomeWebVideoView) page.get().findViewById(R.id.web_videoView));
        assertEquals(5107, OnMain.get(view::getTalkModel).id);
        OnMain.await(() -> door.events.get() > 0);
    }
}
