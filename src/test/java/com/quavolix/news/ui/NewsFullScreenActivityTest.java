/*
 * Starts the app, opens the news home by its route, then launches the full-screen video page from
 * it with a play status at 3000 ms and the item's title and URL. It then checks the page's
 * orientation, title and play source, and how the player responds to posted NewsVideoEvents. Every
 * activity the test starts goes into screens, which the @After closes newest first before ending
 * the process. The door listener registered at the start is awaited at the end, so the start's
 * fetch is done before teardown. Media and network are set up first, so the player can prepare the
 * URL and finds a connected link.
 */
package com.quavolix.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.news.R;
import com.quavolix.news.event.NewsVideoEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news video full screen (nothing in the app opens it; the built feed plays full screen in its
 * own page): opened from the news home as a list video's full-screen button would open it, it
 * plays the item's video from where the list left it, under the item's title, in landscape; a
 * pause event (type 1 or 3) pauses it once, until a reset (type 0 or 2).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFullScreenActivityTest {
    /**
     * The URL the page's player must take as its play source.
     */
    private static final String VIDEO = "https://video.example/news/5102-sd.mp4";

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // the news home's banner fetch lands while its page still stands
        OnMain.passTime(1500);
        // Newest first, so the full screen closes before the news home and the launcher screen
        // beneath it.
        Collections.reverse(screens);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    @Test
    public void theFullScreenPlaysTheItemsVideoAndPausesOnceUntilReset() throws Exception {
        EventBus.getDefault().register(door);
        // Every source, the remote URL included, becomes a 60000 ms clip with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reads as a connected Wi-Fi link for any code that asks the
        // connectivity service.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        // The router must accept the route; the NewsActivity built next is the page the full
        // screen is launched from.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);

        VideoPlayStatus status = new VideoPlayStatus(news.get(), "news_home_1");
        // The list's position at hand-off: 3000 ms into the video.
        status.progress = 3000;
        OnMain.run(() -> NewsFullScreenActivity.toJCFullScreenActivity(news.get(), 2, status,
                new VideoViewInfo("", VIDEO, "", "准妈妈的孕期瑜伽", "", "10:00"), new BaseFullScreenController()));
        ActivityController<NewsFullScreenActivity> full = OnMain.buildStarted(NewsFullScreenActivity.class);
        screens.add(full);
        JCVideoView player = OnMain.get(() -> (JCVideoView) full.get().findViewById(R.id.jc_full_screen_video_view));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, (int) OnMain.get(() -> full.get().getRequestedOrientation()));
        assertEquals("准妈妈的孕期瑜伽", OnMain.get(() ->
                ((TextView) player.findViewById(R.id.video_operate_title_tv)).getText().toString()));
        // Playing starts some time after the page is built, so the test polls instead of asserting
        // at once.
        OnMain.await(player::isPlaying);
        assertEquals(VIDEO, OnMain.get(() -> player.getQuavolixPlayer().getPlaySource()));

        OnMain.run(() -> EventBus.getDefault().post(new NewsVideoEvent(1)));
        OnMain.await(player::isPaused);
        OnMain.run(player::playVideo);
        OnMain.await(player::isPlaying);
        OnMain.run(() -> EventBus.getDefault().post(new NewsVideoEvent(3)));
        OnMain.passTime(300);
        // Time passes first, so a pause, had it been applied, would show here.
        assertFalse("a second pause before a reset does nothing", OnMain.get(player::isPaused));
        OnMain.run(() -> EventBus.getDefault().post(new NewsVideoEvent(0)));
        OnMain.run(() -> EventBus.getDefault().post(new NewsVideoEvent(3)));
        OnMain.await(player::isPaused);
        OnMain.await(() -> door.events.get() > 0);
    }
}
