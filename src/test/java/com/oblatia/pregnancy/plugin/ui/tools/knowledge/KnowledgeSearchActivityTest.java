/*
 * Covers the knowledge search reached from the mother dictionary. The test opens the dictionary by
 * route, taps its search icon, takes up the started search page and finds its results fragment by
 * tag. It then searches with an empty word, with a word, and pulls the list to refresh, checking
 * the results list after each step. The teardown unregisters the door listener and ends the
 * process after the test has waited for a door event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The knowledge search as the mother dictionary opens it: /tools/motherKnowledge, its search icon
 * opens the search page (injected from the tool dock's graph); an empty search is refused with a
 * message and asks nothing, and a word lists the backend's tips that hold it
 * (stubs/server/plugin/tools_content.json, section tips), which a pull refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSearchActivityTest {

    /**
     * A fresh backend per test answers the search requests.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Registered at the start of the test; its event count is awaited after the screens close.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Unregistering before the process ends keeps the listener off the bus for later tests.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theDictionarysSearchRefusesAnEmptyWordAndListsTheTipsOfAWord() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CommonProblemActivity> dictionary =
                ToolRoutes.open("oblatia:///tools/motherKnowledge", CommonProblemActivity.class);
        OnMain.tap(dictionary.get().titleBarCommon.findViewById(R.id.ivSearch));
        ActivityController<KnowledgeSearchActivity> search = OnMain.buildStarted(KnowledgeSearchActivity.class);
        KnowledgeSearchActivity screen = search.get();
        KnowledgeSearchFragment results = OnMain.get(() -> (KnowledgeSearchFragment)
                screen.getSupportFragmentManager().findFragmentByTag("KnowledgeSearchFragment"));

        // Toasts are counted across the run, so the check compares against the count taken just
        // before the tap.
        int toasts = ShadowToast.shownToastCount();
        OnMain.tap(screen.titleBarCommon.findViewById(R.id.btnSearch));
        // Passing time lets the refusal's toast be shown before the count is read.
        OnMain.passTime(500);
        assertTrue("an empty search is refused with a message", ShadowToast.shownToastCount() > toasts);
        assertTrue("and lists nothing", OnMain.get(() -> results.tips.isEmpty()));

        // The word is typed into the title bar's field on the main thread, as the keyboard would
        // enter it.
        OnMain.run(() -> ((EditText) screen.titleBarCommon.findViewById(R.id.editSearch)).setText("kicks"));
        OnMain.tap(screen.titleBarCommon.findViewById(R.id.btnSearch));
        // The wait covers the request; the assert then requires exactly one matching tip.
        OnMain.await(() -> !results.tips.isEmpty());
        assertEquals("the one tip that holds the word", 1, (int) OnMain.get(() -> results.tips.size()));
        assertTrue(OnMain.get(() -> results.tips.get(0).getTitle().toString().startsWith("Counting baby")));

        // Pulled down, the list shows what the refresh brings, in place of what it showed.
        KnowledgeTipDO shown = OnMain.get(() -> results.tips.get(0));
        // Refreshes the pull list as a pull-down gesture would.
        OnMain.run(() -> ((PullToRefreshListView) results.getView().findViewById(R.id.pulllistview)).refresh());
        // Comparing by identity lets the wait end on a freshly fetched tip even when its content
        // equals the old one.
        OnMain.await(() -> results.tips.size() != 1 || results.tips.get(0) != shown);
        // One tip after the refresh shows the new results replaced the old ones rather than being
        // added to them.
        assertEquals("the refreshed tip alone", 1, (int) OnMain.get(() -> results.tips.size()));

        // Closes the search page before the dictionary it was opened from.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(search, dictionary));
        OnMain.await(() -> door.events.get() > 0);
    }
}
