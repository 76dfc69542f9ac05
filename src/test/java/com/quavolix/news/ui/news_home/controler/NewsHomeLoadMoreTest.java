package com.quavolix.news.ui.news_home.controler;

import static org.junit.Assert.assertEquals;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The news feed's "load more": after the start, each load of the pregnancy channel (1) asks the
 * news backend (its stand-in) for the page after the cursor its last answer gave, so two loads
 * bring the channel's items in order, none twice.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeLoadMoreTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<RecommendTopicItem> pages = new CopyOnWriteArrayList<>();

    public void onEvent(RecommendTopicItem page) {
        pages.add(page);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        EventBus.getDefault().unregister(this);
        OnMain.endProcess();
    }

    @Test
    public void eachLoadGoesOnAfterTheLastPage() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<WelcomeActivity> start = OnMain.startFromLauncher();
        OnMain.passTime(2000);
        EventBus.getDefault().register(this);
        // as a pull to refresh does: the channel's next load starts again from its newest item
        NewsHomePreferences.getInstance(start.get()).resetRequestTime(1);
        NewsHomeController.getInstance().loadMoreNews(start.get(), 0, "", "", "next", 1, "", 0);
        OnMain.await(() -> pages.size() == 1);
        NewsHomeController.getInstance().loadMoreNews(start.get(), 0, "", "", "next", 1, "", 0);
        OnMain.await(() -> pages.size() == 2);

        List<Integer> ids = new ArrayList<>();
        for (RecommendTopicItem page : pages) {
            assertEquals(1, page.position);
            for (TalkModel talk : page.topic.list) {
                ids.add(talk.id);
            }
        }
        assertEquals(Arrays.asList(5101, 5102, 5103, 5107, 5104, 5105, 5106), ids);
        OnMain.await(() -> door.events.get() > 0);
    }
}
