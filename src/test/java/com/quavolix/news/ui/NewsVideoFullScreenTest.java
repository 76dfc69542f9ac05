/*
 * Starts the app, opens the video detail page by its route with news id 5102 sent as Base64 JSON,
 * and waits until the page's player holds the item's URL. It then records the player's parent and
 * the page's requested orientation. Next it taps the full-screen button and then the back button,
 * comparing the parent and the orientation with those records after each tap. The @After closes
 * the screens it started, newest first.
 */
package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.ViewParent;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;
import com.quavolix.news.view.NewsVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Full-screen video on the news video page: after the start, `/news/video` plays the item's video;
 * the player's full-screen button lays the player over the whole page in landscape, and its back
 * button in full screen puts it back in its place on the page, in the page's own orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoFullScreenTest {
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        Collections.reverse(screens);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    @Test
    public void thePlayerGoesFullScreenAndBack() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        // The route's params are the JSON object Base64-encoded without line breaks, so the route
        // stays on one line.
        String params = Base64.encodeToString("{\"newsId\":5102}".getBytes(), Base64.NO_WRAP);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/video?params=" + params)));
        ActivityController<NewsDetailVideoActivity> page = OnMain.buildStarted(NewsDetailVideoActivity.class);
        screens.add(page);
        NewsVideoView player = OnMain.get(() -> (NewsVideoView) page.get().findViewById(R.id.news_detail_video_view));
        // Waits for the load to give the player the item's URL; the place and orientation read
        // next are those of the page in its normal state.
        OnMain.await(() -> "https://video.example/news/5102-sd.mp4".equals(player.getSourceUrl()));
        ViewParent place = OnMain.get(player::getParent);
        int orientation = OnMain.get(() -> page.get().getRequestedOrientation());

        OnMain.tap(OnMain.get(() -> player.findViewById(R.id.video_operate_fullscreen_imv)));
        assertTrue(OnMain.get(() -> player.getOperateLayout().isFullScreen()));
        // In full screen the player is moved under the page's content root, android.R.id.content.
        assertSame(OnMain.get(() -> page.get().findViewById(android.R.id.content)), OnMain.get(player::getParent));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, (int) OnMain.get(() -> page.get().getRequestedOrientation()));

        OnMain.tap(OnMain.get(() -> player.findViewById(R.id.video_operate_back_imv)));
        assertTrue(OnMain.get(() -> !player.getOperateLayout().isFullScreen()));
        // The same parent instance takes the player back, not a new container.
        assertSame(place, OnMain.get(player::getParent));
        assertNotSame(OnMain.get(() -> page.get().findViewById(android.R.id.content)), OnMain.get(player::getParent));
        assertEquals(orientation, (int) OnMain.get(() -> page.get().getRequestedOrientation()));
        // Awaiting the door fetch keeps teardown from running while the start's request is still
        // open.
        OnMain.await(() -> door.events.get() > 0);
    }
}
