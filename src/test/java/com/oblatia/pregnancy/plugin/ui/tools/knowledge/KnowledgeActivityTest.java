/*
 * Opens the knowledge pages the way the app does and checks what they list and how they load their
 * tips. Each test starts the routes, opens the page through the dock's startKnowledge and takes up
 * the started activity. The rowsOf helper switches the pager to a tab, waits until that tab's
 * categories have arrived and lays the screen out, so rows can be read or tapped. The shown helper
 * collects every text on screen depth first, firstId reads the backend's stored order of
 * categories, and TipAnswers counts one week's answers. The teardown, not the tests, waits for the
 * door event, so each test only closes the screens it opened.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The knowledge pages as the app opens them: after the start, the tools' navigator's startKnowledge (the call the
 * pregnancy home's suggestion "more" makes) opens the knowledge page on the tab of the user's mode, each tab listing
 * the backend's categories of its mode with their top tips (stubs/server/plugin/tools_content.json, section
 * knowledge); a category moved to the top comes first the next time; a pregnancy category's "more" opens its tips
 * week by week, on the current week, with the category's tips (section tips, by stage).
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    /**
     * A fresh backend per test serves the categories, the tips and the stored order.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every test registers this listener, because the teardown waits for its event count.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Waiting before unregistering gives the screens the tests just closed time to report through
     * the door listener.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Passes an empty string to startKnowledge, then takes up the knowledge activity that the call
     * started.
     */
    private static ActivityController<KnowledgeActivity> openKnowledge() throws InterruptedException {
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startKnowledge(RuntimeEnvironment.getApplication(), ""));
        return OnMain.buildStarted(KnowledgeActivity.class);
    }

    /** The tab's rows once its categories came, laid out on a phone's screen. */
    private static RecyclerView rowsOf(KnowledgeActivity page, int tab) throws InterruptedException {
        // The tab is selected before its fragment is fetched, so the page shown is the tab being
        // checked. The layout pass makes the list bind its rows, so children can be read by index.
        OnMain.run(() -> page.viewPager.setCurrentItem(tab));
        KnowledgeFragment fragment = (KnowledgeFragment) page.pagerAdapter.getItem(tab);
        OnMain.await(() -> !fragment.getKnowledgeList().isEmpty());
        return OnMain.get(() -> {
            View decor = page.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        });
    }

    /**
     * Walks the views in pre-order: a text view's text comes before the texts of any children, and
     * views that are not groups add only themselves. For example, a row with the title "Nutrition"
     * followed by a list of tips yields "Nutrition" first, then each tip's text in order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Reads the views on the main thread and returns the texts in screen order, which is what the
     * index comparisons rely on.
     */
    private static List<String> shown(View view) {
        return OnMain.get(() -> {
            List<String> out = new ArrayList<>();
            texts(view, out);
            return out;
        });
    }

    /**
     * The "\A" delimiter makes next() return the whole body. The id of the array's first element
     * is returned, so a body of [{"id":2,...}] gives 2. Any failure, such as no answer, an empty
     * array or a body that is not JSON, gives -1, so a waiting caller tries again rather than
     * failing.
     */
    private static int firstId(URL url) {
        try (InputStream in = url.openStream(); Scanner body = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONArray(body.useDelimiter("\\A").next()).getJSONObject(0).getInt("id");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void thePageOpensOnTheUsersModeAndACategoryMovedToTheTopComesFirstNextTime() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<KnowledgeActivity> knowledge = openKnowledge();
        KnowledgeActivity page = knowledge.get();
        // The app answers the mother's mode (3): the page opens on its tab, the third.
        assertEquals(2, (int) OnMain.get(() -> page.viewPager.getCurrentItem()));
        // The mother's tab must list these categories among its texts.
        List<String> mother = shown(rowsOf(page, 2));
        assertTrue(mother.toString(), mother.containsAll(Arrays.asList("Feeding", "Packing the hospital bag")));

        // On the pregnancy tab, Nutrition starts above Check-ups.
        RecyclerView pregnant = rowsOf(page, 1);
        List<String> shown = shown(pregnant);
        assertTrue(shown.toString(), shown.indexOf("Nutrition") < shown.indexOf("Check-ups"));
        // Pressing the top button on the second laid-out row, Check-ups as the next assert shows,
        // moves that category above Nutrition on the spot.
        OnMain.tap(OnMain.get(() -> pregnant.getChildAt(1).findViewById(R.id.ib_top)));
        shown = shown(rowsOf(page, 1));
        assertTrue(shown.toString(), shown.indexOf("Check-ups") < shown.indexOf("Nutrition"));
        // Leaving the page sends the order; the next time the pregnancy tab lists the moved category first.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(knowledge));
        // The pregnancy list for mode 1 holds the order the page sent when it closed. The wait
        // ends once the moved category, id 2, comes first, even if the order arrives after
        // closeAll has returned.
        URL categories = new URL(backend.server().baseUrl() + "/knowledge_pregnancy_list?mode=1");
        OnMain.await(() -> firstId(categories) == 2);
        // A new page opened afterwards reads the order back from the backend and still puts
        // Check-ups first.
        ActivityController<KnowledgeActivity> again = openKnowledge();
        shown = shown(rowsOf(again.get(), 1));
        assertTrue(shown.toString(), shown.indexOf("Check-ups") < shown.indexOf("Nutrition"));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(again));
    }

    @Test
    public void aCategorysTopTipStartsLoadingItsThumbnail() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<KnowledgeActivity> knowledge = openKnowledge();
        RecyclerView pregnant = rowsOf(knowledge.get(), 1);
        // Takes the tip list inside the first category row and builds a fresh view for its first
        // tip, without reusing a view.
        ListView tips = OnMain.get(() -> (ListView) pregnant.getChildAt(0).findViewById(R.id.lv_knowledge_cate));
        View tip = OnMain.get(() -> tips.getAdapter().getView(0, null, tips));
        // the tip's options give the loader only images it can find, so the thumbnail's request is set
        assertTrue(OnMain.get(() -> ((LoaderImageView) tip.findViewById(R.id.ivicon)).getController() != null));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(knowledge));
    }

    @Test
    public void aTipsListRowStartsLoadingItsThumbnail() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<KnowledgeActivity> knowledge = openKnowledge();
        // Builds the tip in the test, with a thumbnail address on this backend, and gets a row
        // view from a new adapter with no parent view.
        KnowledgeTipDO tip = new KnowledgeTipDO();
        tip.setTitle("Folic acid every day");
        tip.setThumbnails(backend.server().baseUrl() + "/tip.png");
        View row = OnMain.get(() -> new KnowledgeTipsAdapter(knowledge.get(), Collections.singletonList(tip), null).getView(0, null, null));
        // the row's options give the loader only images it can find, so the thumbnail's request is set
        assertTrue(OnMain.get(() -> ((LoaderImageView) row.findViewById(R.id.ivicon)).getController() != null));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(knowledge));
    }

    /** Counts one week page's answers; registered below the pages, it is handed each answer after them. */
    public static class TipAnswers {
        /**
         * Incremented by the handler and read in the waits.
         */
        final AtomicInteger answers = new AtomicInteger();
        /**
         * The 1-based week to count; it is set before the listener is registered.
         */
        int week;

        /**
         * Only answers for the watched week are counted, so answers for neighbouring pages make no
         * difference.
         */
        public void onEventMainThread(KnowledgeTipController.KnowledgeTipTypedEvent event) {
            if (event.tipType == week) {
                answers.incrementAndGet();
            }
        }
    }

    @Test
    public void aWeekPulledToRefreshListsItsTipsOnce() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<KnowledgeActivity> knowledge = openKnowledge();
        RecyclerView pregnant = rowsOf(knowledge.get(), 1);
        OnMain.tap(OnMain.get(() -> pregnant.getChildAt(0).findViewById(R.id.moreLayout)));
        ActivityController<KnowledgeTipsByWeekActivity> weeks = OnMain.buildStarted(KnowledgeTipsByWeekActivity.class);
        KnowledgeTipsByWeekActivity page = weeks.get();
        // The pager's index starts at 0 and the week arguments start at 1, hence the current + 1
        // used below.
        int current = OnMain.get(() -> ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        // A one-slot array lets the waiting lambda hand the found page back to the test.
        KnowledgeTipsByWeekFragment[] week = new KnowledgeTipsByWeekFragment[1];
        OnMain.await(() -> {
            for (Fragment shown : page.getSupportFragmentManager().getFragments()) {
                // The page is taken only once its first load has brought its one tip, so the
                // refresh below starts from a loaded page.
                if (shown.getArguments().getInt("week") == current + 1 && ((KnowledgeTipsByWeekFragment) shown).tips.size() == 1) {
                    week[0] = (KnowledgeTipsByWeekFragment) shown;
                }
            }
            return week[0] != null;
        });
        // Registered only after that first load, so only the refresh's answer can be counted.
        TipAnswers answers = new TipAnswers();
        answers.week = current + 1;
        EventBus.getDefault().register(answers, -1);
        // After the refresh answer, the list must still hold one tip: a count of two would mean
        // the refresh added its tips onto the old ones instead of replacing them.
        OnMain.run(() -> week[0].refresh());
        OnMain.await(() -> answers.answers.get() > 0);
        EventBus.getDefault().unregister(answers);
        assertEquals(1, (int) OnMain.get(() -> week[0].tips.size()));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(weeks, knowledge));
    }

    @Test
    public void aPregnancyCategorysMoreOpensItsTipsOnTheCurrentWeek() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<KnowledgeActivity> knowledge = openKnowledge();
        RecyclerView pregnant = rowsOf(knowledge.get(), 1);
        OnMain.tap(OnMain.get(() -> pregnant.getChildAt(0).findViewById(R.id.moreLayout)));

        ActivityController<KnowledgeTipsByWeekActivity> weeks = OnMain.buildStarted(KnowledgeTipsByWeekActivity.class);
        KnowledgeTipsByWeekActivity page = weeks.get();
        // The week page is titled with the category whose "more" was tapped, the first row's
        // Nutrition.
        assertEquals("Nutrition", OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        int current = OnMain.get(() -> ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        // The page of the current week (weeks from 1) lists the category's tips.
        OnMain.await(() -> {
            // Returns false until a page for the current week exists, so the wait keeps trying
            // while the pager builds its pages.
            for (Fragment week : page.getSupportFragmentManager().getFragments()) {
                if (week.getArguments().getInt("week") == current + 1) {
                    List<KnowledgeTipDO> tips = ((KnowledgeTipsByWeekFragment) week).tips;
                    return tips.size() == 1 && "Folic acid every day".equals(tips.get(0).getTitle());
                }
            }
            return false;
        });
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(weeks, knowledge));
    }
}
