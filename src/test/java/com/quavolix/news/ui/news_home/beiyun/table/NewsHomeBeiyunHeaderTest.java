/*
 * Drives the trying-to-conceive head helper by hand on a live news home. The "beiyun_home" group
 * is seeded before the launcher start, and the head layout is inflated apart from any screen and
 * handed, with the feed fragment, to the helper. Each requestData answer comes back over the
 * EventBus into Heads and is then bound with bindData, so the tables hold the server's items.
 * Teardown unregisters the door, lets time pass, drops Heads, closes every screen and ends the
 * process, in that order.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.NewsActivity;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.event.NewsHomeBeiyunHeaderEntry;

import org.json.JSONObject;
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
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The trying-to-conceive news home's head (nothing in the app creates it; the built news home has
 * no such tab): on the news home, with the user in the "beiyun_home" group that shows the tools and
 * the knowledge, it asks the backend for both and shows the server's tools and knowledge items; a
 * tool opens its route, and the next request brings the knowledge after the items shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeBeiyunHeaderTest {

    /**
     * Counts the start's door events; each test waits for at least one before it ends.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Every controller opened goes here, the launcher screen too, so teardown closes them all
     * before the process ends.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The host's part: the head's answer, as the news home's tab would receive it. */
    public static class Heads {
        /**
         * Holds only the newest entry; request sets it to null first, so a non-null value means a
         * fresh answer came in.
         */
        final AtomicReference<NewsHomeBeiyunHeaderEntry> last = new AtomicReference<>();

        /**
         * greenrobot EventBus finds this method by its name, and the MainThread suffix delivers
         * the entry on the main thread.
         */
        public void onEventMainThread(NewsHomeBeiyunHeaderEntry entry) {
            last.set(entry);
        }
    }

    private final Heads heads = new Heads();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // the news home's banner fetch lands while its page still stands
        OnMain.passTime(1500);
        // Heads stays registered through the time passed above, so a head answer posted in that
        // window still has a subscriber.
        EventBus.getDefault().unregister(heads);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    /**
     * Reads row by row, cell by cell, so three tools come back as one ordered list however the
     * rows split them; a cell without a view of that id would throw.
     */
    private static List<String> texts(TableLayout table, int id) {
        List<String> texts = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                texts.add(((TextView) row.getChildAt(c).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Clearing, starting and awaiting in one place lets each call return only its own answer, not
     * the one before it.
     */
    private NewsHomeBeiyunHeaderEntry request(NewsHomeBeiyunHeaderHelper helper) throws InterruptedException {
        heads.last.set(null);
        OnMain.run(helper::requestData);
        OnMain.await(() -> heads.last.get() != null);
        return heads.last.get();
    }

    @Test
    public void theHeadShowsTheServersToolsAndKnowledgeAndAToolOpensItsRoute() throws Exception {
        EventBus.getDefault().register(door);
        EventBus.getDefault().register(heads);
        // Seeded before the start, so the start's AB fetch brings the group in; the await on
        // hasAlias below holds until it is stored.
        AbTestStore.current().put("beiyun_home", new JSONObject(
                "{\"id\": 5, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"tool\": true, \"knowledge\": true}}"));
        ShadowChoreographer.setPaused(true);
        // The launcher screen is kept here so teardown closes it with the rest.
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "beiyun_home"));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/index")));
        ActivityController<NewsActivity> news = OnMain.buildStarted(NewsActivity.class);
        screens.add(news);
        Fragment feed = OnMain.get(() -> news.get().getSupportFragmentManager().findFragmentByTag("news_home_feed"));
        assertNotNull(feed);
        // Inflated with no parent; the head is never attached to the feed, so it is read only
        // through its own views.
        View head = OnMain.get(() -> LayoutInflater.from(news.get()).inflate(R.layout.layout_news_home_beiyun_header, null));
        NewsHomeBeiyunHeaderHelper helper = OnMain.get(() -> new NewsHomeBeiyunHeaderHelper(feed, news.get(), head, "beiyun", 0));
        // The mode is fixed when the helper is built, so it can be checked before any request.
        assertEquals(3, helper.getDisplayMode());

        NewsHomeBeiyunHeaderEntry first = request(helper);
        OnMain.run(() -> helper.bindData(first.model));
        TableLayout tools = head.findViewById(R.id.table_layout_tools);
        TableLayout knowledge = head.findViewById(R.id.table_layout);
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_tools).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_knowledge).getVisibility());
        assertEquals(Arrays.asList("待产包", "能不能吃", "早教助手"), OnMain.get(() -> texts(tools, R.id.tv_title)));
        // Knowledge titles and their content lines are read from the same table by two ids, one
        // pair per item.
        assertEquals(Arrays.asList("备孕前三个月补叶酸", "排卵期怎么算"), OnMain.get(() -> texts(knowledge, R.id.tvtitle)));
        assertEquals(Arrays.asList("128人认为有用", "李医生 · 妇产科主任"), OnMain.get(() -> texts(knowledge, R.id.tvcontent)));

        // Taps the first cell of the first row, the first tool; its route must start the page
        // built next.
        OnMain.tap(OnMain.get(() -> ((ViewGroup) tools.getChildAt(0)).getChildAt(0)));
        screens.add(OnMain.buildStarted(ExpectantPackageABTestActivity.class));

        // The same helper asks again, and the knowledge that comes back follows the items already
        // shown.
        NewsHomeBeiyunHeaderEntry next = request(helper);
        OnMain.run(() -> helper.bindData(next.model));
        assertEquals(Arrays.asList("备孕期间少喝咖啡", "孕前检查查什么"), OnMain.get(() -> texts(knowledge, R.id.tvtitle)));
        OnMain.await(() -> door.events.get() > 0);
    }
}
