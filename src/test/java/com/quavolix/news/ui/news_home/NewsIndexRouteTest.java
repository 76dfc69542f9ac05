package com.quavolix.news.ui.news_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news home from its route: after the start, "/news/index" opens NewsActivity, whose feed
 * (the pregnancy channel) shows the newest page of the channel that the news backend (its
 * stand-in) holds, each item a row of the list; a pull to refresh asks for the newest page again
 * and puts it on top of the items loaded before, each item once.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsIndexRouteTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // the feed's ad answer (its wallet reads the live feed fragment) lands before the feed closes
        OnMain.passTime(1500);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    @Test
    public void theRouteOpensTheNewsHomeWithTheChannelsNewestItems() throws Exception {
        EventBus.getDefault().register(door);
        // frames only when the test lets time pass: the app's frame monitor asks for every next frame
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);
        NewsHomeBaseLogicFragment feed = OnMain.get(() -> (NewsHomeBaseLogicFragment)
                news.get().getSupportFragmentManager().findFragmentByTag("news_home_feed"));
        OnMain.await(() -> feed.talkList.size() >= 4);

        List<Integer> ids = OnMain.get(() -> {
            List<Integer> shown = new ArrayList<>();
            for (TalkModel talk : feed.talkList) {
                shown.add(talk.id);
            }
            return shown;
        });
        assertEquals(Arrays.asList(5101, 5102, 5103, 5107), ids.subList(0, 4));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aPullToRefreshPutsTheNewestPageOnTopOfTheLoadedItemsOnce() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);
        NewsHomePureFragment feed = OnMain.get(() -> (NewsHomePureFragment)
                news.get().getSupportFragmentManager().findFragmentByTag("news_home_feed"));
        OnMain.await(() -> feed.talkList.size() >= 4 && !feed.loading);
        OnMain.run(feed::loadMoreData);
        OnMain.await(() -> feed.talkList.size() >= 7 && !feed.loading);

        NewsHomePreferences preferences = NewsHomePreferences.getInstance(news.get());
        assertEquals("7", preferences.getRecommendRequestTime(1));

        PullToRefreshBase pull = OnMain.get(() -> (PullToRefreshBase) feed.getView().findViewById(R.id.news_home_listview));
        OnMain.run(pull::refresh);
        OnMain.await(() -> !pull.isRefreshing() && !feed.loading);
        // the channel's cursor is the newest page's again: the refresh's answer came back
        assertEquals("4", preferences.getRecommendRequestTime(1));

        assertEquals(Arrays.asList(5101, 5102, 5103, 5107, 5104, 5105, 5106), OnMain.get(() -> {
            List<Integer> shown = new ArrayList<>();
            for (TalkModel talk : feed.talkList) {
                shown.add(talk.id);
            }
            return shown;
        }));
        OnMain.await(() -> door.events.get() > 0);
    }
}
