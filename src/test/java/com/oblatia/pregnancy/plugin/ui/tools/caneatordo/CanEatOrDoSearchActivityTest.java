/*
 * The tests reach the search page from the canEat home and build whichever
 * CanEatOrDoSearchActivity the tap started. They read its resultFragment's canEatList on the main
 * thread. resultFragment stays null until a search runs, so each wait checks that it exists before
 * checking its list. The last test opens no screen: it builds the recommendation adapter directly
 * from an item parsed by Gson.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.CanEatSearchRecommendDO;
import com.oblatia.pregnancy.plugin.manager.ToolsSearchManager;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The "can I eat" search as its home opens it (/tools/canEat): the search bar opens the search page,
 * which refuses an empty word and lists the backend's foods whose name holds a word; a tapped food
 * category opens the same page on that category's foods (stubs/server/plugin/can_eat_or_do.json, "list").
 */
@RunWith(RobolectricTestRunner.class)
public class CanEatOrDoSearchActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Registered at the start of each screen test. Its events counter is what those tests wait on
     * after closing their screens.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Unregistering here keeps a failed test's listener off the default EventBus for the next
     * test.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Reads resultFragment.canEatList, which is null until a search ran. Callers must therefore
     * first wait for resultFragment to exist. Titles keep the list's order.
     */
    private static List<String> foods(CanEatOrDoSearchActivity screen) {
        List<String> titles = new ArrayList<>();
        for (CanEatListDO food : screen.resultFragment.canEatList) {
            titles.add(food.getTitle());
        }
        return titles;
    }

    /**
     * Returns only once headItems arrived, so the search bar and the category grid the tests tap
     * are backed by loaded data.
     */
    private static ActivityController<CanEatOrDoHomeActivity> home() throws InterruptedException {
        ToolRoutes.start();
        ActivityController<CanEatOrDoHomeActivity> home = ToolRoutes.open("oblatia:///tools/canEat", CanEatOrDoHomeActivity.class);
        OnMain.await(() -> !home.get().headItems.isEmpty());
        return home;
    }

    @Test
    public void theSearchRefusesAnEmptyWordAndListsTheFoodsOfAWord() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<CanEatOrDoHomeActivity> home = home();
        OnMain.tap(home.get().findViewById(R.id.drlSearchHead));
        // Builds and starts the search activity that the tap on the search head launched.
        ActivityController<CanEatOrDoSearchActivity> search = OnMain.buildStarted(CanEatOrDoSearchActivity.class);
        CanEatOrDoSearchActivity screen = search.get();

        // Takes the count before the tap, so the check below counts only toasts raised by this
        // tap.
        int toasts = ShadowToast.shownToastCount();
        OnMain.tap(screen.titleBarCommon.findViewById(R.id.btnSearch));
        OnMain.passTime(500);
        assertTrue("an empty search is refused with a message", ShadowToast.shownToastCount() > toasts);
        // A null resultFragment shows that the empty word started no search at all.
        assertNull("and asks nothing", OnMain.get(() -> screen.resultFragment));

        // Banana and Durian both hold "an", and Crab and Shrimp do not. So a search for "an"
        // should list exactly those two, in the backend's order.
        OnMain.run(() -> ((EditText) screen.titleBarCommon.findViewById(R.id.editSearch)).setText("an"));
        OnMain.tap(screen.titleBarCommon.findViewById(R.id.btnSearch));
        // Waits for both the fragment and its first results, since the list fills after the
        // backend answers.
        OnMain.await(() -> screen.resultFragment != null && !screen.resultFragment.canEatList.isEmpty());
        assertEquals(Arrays.asList("Banana", "Durian"), OnMain.get(() -> foods(screen)));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(search, home));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aTappedCategoryListsItsFoods() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<CanEatOrDoHomeActivity> home = home();
        OnMain.run(() -> {
            // the category grid is in the header of the home's list
            ListView list = (ListView) ((PullToRefreshListView) home.get().findViewById(R.id.pull_list_view)).getRefreshableView();
            // Position 0 of the home's list is the header row that holds the category grid.
            View header = list.getAdapter().getView(0, null, list);
            GridView grid = (GridView) header.findViewById(R.id.gridviewEx);
            // Grid position 1 is the second category. In the home's order Fruit, Seafood, Drinks
            // that is Seafood, hence the expected Crab and Shrimp.
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        });
        ActivityController<CanEatOrDoSearchActivity> category = OnMain.buildStarted(CanEatOrDoSearchActivity.class);
        CanEatOrDoSearchActivity screen = category.get();
        OnMain.await(() -> screen.resultFragment != null && !screen.resultFragment.canEatList.isEmpty());
        // The message names the category the expected foods belong to.
        assertEquals("the seafood", Arrays.asList("Crab", "Shrimp"), OnMain.get(() -> foods(screen)));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(category, home));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aRecommendedTopicShowsAReviewCountThatIsNotAWholeNumberAsItIs() throws Exception {
        // The routes are started even though no screen opens, before the adapter builds its row.
        ToolRoutes.start();
        // a topic that a search without foods recommends, as the backend hands it
        CanEatSearchRecommendDO topic = new Gson().fromJson("{\"type\": 1, \"title\": \"Mango in pregnancy\", \"total_review\": \"1.2万\"}",
                CanEatSearchRecommendDO.class);
        // The list is copied into a new ArrayList, and the adapter gets a new ToolsSearchManager
        // and the word "mango".
        CanEatSearchRecommendAdapter adapter = new CanEatSearchRecommendAdapter(new ArrayList<>(Arrays.asList(topic)), new ToolsSearchManager(), "mango");
        View row = OnMain.get(() -> adapter.getView(0, null, null));
        // The count "1.2万" is not a whole number, so the row must show the string unchanged.
        assertEquals("1.2万", ((TextView) row.findViewById(R.id.tv_comment_count)).getText().toString());
    }
}
