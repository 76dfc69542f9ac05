/*
 * Starts the account rule, registers Feed on the default EventBus, builds a bare activity and a
 * fresh HomeFragmentController. A "pull" load with no items must post a TalkListEvent whose items
 * include 5101. A "push" load given those items must post a RecommendTopicItem at position 1 whose
 * topic list holds 5105. No positive id from the pull may come back in it.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.pregnancy.ybbhome.event.TalkListEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home pages' news feed as the pages load it: a pull brings the channel's newest page, and a
 * push with the items shown brings the page after them (none of the items shown again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeNewsLoadTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * One Feed per test instance; it is registered in the test and unregistered in stopListening.
     */
    private final Feed feed = new Feed();

    /** The page's side of the bus. */
    public static class Feed {
        /**
         * Both lists are synchronized because bus deliveries fill them while the test's waits read
         * them.
         */
        final List<TalkListEvent> pulls = Collections.synchronizedList(new ArrayList<TalkListEvent>());
        final List<RecommendTopicItem> pushes = Collections.synchronizedList(new ArrayList<RecommendTopicItem>());

        /**
         * EventBus matches onEvent by parameter type, so pull results land in `pulls`.
         */
        public void onEvent(TalkListEvent event) {
            pulls.add(event);
        }

        /**
         * Push results come as RecommendTopicItem and land in `pushes`.
         */
        public void onEvent(RecommendTopicItem event) {
            pushes.add(event);
        }
    }

    @After
    public void stopListening() {
        // Unregistering keeps the default bus from holding this Feed after the test.
        EventBus.getDefault().unregister(feed);
    }

    private static List<Integer> ids(List<TalkModel> talks) {
        List<Integer> ids = new ArrayList<>();
        for (TalkModel talk : talks) {
            ids.add(talk.id);
        }
        return ids;
    }

    @Test
    public void aPushBringsThePageAfterTheItemsShown() throws Exception {
        app.start();
        EventBus.getDefault().register(feed);
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        HomeFragmentController controller = new HomeFragmentController();

        OnMain.run(() -> controller.loadNewsTalks(page, "pull", null));
        OnMain.await(() -> !feed.pulls.isEmpty());
        // The pull's items are copied into a new list, which is then passed as the items shown to
        // the push.
        List<TalkModel> shown = new ArrayList<>(feed.pulls.get(0).items);
        assertTrue(ids(shown).contains(5101));

        // "push" with `shown` asks for the page after these items.
        OnMain.run(() -> controller.loadNewsTalks(page, "push", shown));
        OnMain.await(() -> !feed.pushes.isEmpty());
        RecommendTopicItem next = feed.pushes.get(0);
        List<Integer> more = ids(next.topic.list);
        assertTrue(more.toString(), more.contains(5105));
        for (Integer id : ids(shown)) {
            // Ids of 0 or below are not checked; for the rest, the message names the repeated id
            // and the page.
            assertTrue(id + " again in " + more, id <= 0 || !more.contains(id));
        }
        // The pushed page must arrive at position 1.
        assertEquals(1, next.position);
    }
}
