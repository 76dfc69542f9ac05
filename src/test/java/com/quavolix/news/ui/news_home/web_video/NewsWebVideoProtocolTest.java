package com.quavolix.news.ui.news_home.web_video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The web video player's calls (NewsWebVideoProtocol through the route table): after the start, the
 * player page's "/webVideoPlayer/play3g" lets the feed's web videos play on mobile data (the
 * player helper's state, which the video info handed to the player tells as "play3g").
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWebVideoProtocolTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        NewsWebVideoControllerHelper.getInstance().setPlaying(false);
        OnMain.endProcess();
    }

    @Test
    public void thePlayersMobileDataCallLetsTheVideosPlay() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        assertFalse(NewsWebVideoControllerHelper.getInstance().isPlaying());
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///webVideoPlayer/play3g"));
        assertTrue(NewsWebVideoControllerHelper.getInstance().isPlaying());
        OnMain.await(() -> door.events.get() > 0);
    }
}
