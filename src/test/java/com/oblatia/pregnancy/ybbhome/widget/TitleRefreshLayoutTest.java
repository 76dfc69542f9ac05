package com.oblatia.pregnancy.ybbhome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.TalkListEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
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
 * The home's news title with its refresh (nothing in the build places it; made as a page's list
 * would): a tap asks the feed for its newest items, which come back as the stand-in's channel; a
 * tap while that refresh runs asks nothing, and one after it ends asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TitleRefreshLayoutTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private final Feed feed = new Feed();

    /** The page's side of the bus. */
    public static class Feed {
        final List<TalkListEvent> events = Collections.synchronizedList(new ArrayList<TalkListEvent>());

        public void onEvent(TalkListEvent event) {
            events.add(event);
        }
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(feed);
    }

    private static List<String> titles(List<TalkModel> talks) {
        List<String> titles = new ArrayList<>();
        for (TalkModel talk : talks) {
            titles.add(talk.title);
        }
        return titles;
    }

    @Test
    public void aTapRefreshesTheFeedOnceWhileItRuns() throws Exception {
        app.start();
        EventBus.getDefault().register(feed);
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        TitleRefreshLayout layout = OnMain.get(() -> new TitleRefreshLayout(activity));
        OnMain.run(() -> layout.setController(new HomeFragmentController()));
        View refresh = layout.findViewById(R.id.ll_refresh);

        OnMain.tap(refresh);
        OnMain.await(() -> !feed.events.isEmpty());
        TalkListEvent event = feed.events.get(0);
        assertEquals("pull", event.title);
        assertEquals(1, event.position);
        assertTrue(titles(event.items).contains("孕早期的饮食要点"));

        // Still refreshing: the tap asks nothing.
        OnMain.tap(refresh);
        OnMain.passTime(1000);
        assertEquals(1, feed.events.size());

        OnMain.run(layout::stopAnimation);
        OnMain.tap(refresh);
        OnMain.await(() -> feed.events.size() == 2);
    }
}
