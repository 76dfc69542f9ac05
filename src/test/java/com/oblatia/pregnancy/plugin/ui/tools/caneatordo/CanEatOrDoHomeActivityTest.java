/*
 * Each test starts the tool routes and opens a home screen through its route. It then waits until
 * the backend's answer has filled the screen's lists before reading them. Lists and views are read
 * through OnMain, so the reads run on the main thread. Every test closes the screens it opened and
 * waits until the door listener has counted at least one event. Only then may the process end in
 * the @After.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailABTestActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * "Can I eat" and "can I do" from the app's start: /tools/canEat and /tools/canDo open the home of
 * each, whose categories and recommended items come from the backend stand-in
 * (stubs/server/plugin/can_eat_or_do.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CanEatOrDoHomeActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Each test registers this listener on the default EventBus at its start. Its events counter
     * is what the test waits on after closing its screens.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Runs even when a test fails. The default EventBus is static, so a listener left registered
     * would carry over into the next test.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Keeps the order of headItems, so the assertion also checks the order the backend gave.
     * Callers run it inside OnMain.get, so the list is read on the main thread.
     */
    private static List<String> categories(CanEatOrDoHomeActivity screen) {
        List<String> titles = new ArrayList<>();
        for (CanEatOrDoDO category : screen.headItems) {
            titles.add(category.getTitle());
        }
        return titles;
    }

    @Test
    public void theCanEatRouteShowsTheFoodCategoriesAndRecommendedFoods() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CanEatOrDoHomeActivity> home = ToolRoutes.open("oblatia:///tools/canEat", CanEatOrDoHomeActivity.class);
        CanEatOrDoHomeActivity screen = home.get();
        // headItems fills only when the backend's answer arrives, so the comparison must wait for
        // it to be non-empty.
        OnMain.await(() -> !screen.headItems.isEmpty());
        assertEquals(Arrays.asList("Fruit", "Seafood", "Drinks"), OnMain.get(() -> categories(screen)));
        List<String> foods = OnMain.get(() -> {
            List<String> titles = new ArrayList<>();
            for (CanEatListDO food : screen.eatItems) {
                titles.add(food.getTitle());
            }
            return titles;
        });
        // Compares the recommended foods in order as well as content.
        assertEquals(Arrays.asList("Crab", "Banana"), foods);

        // a tap on a recommended food (the list's first row is the categories' header) opens its page
        ListView list = OnMain.get(() -> (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView());
        // Position 2 is the second recommended food: the header is at 0 and Crab at 1, so 2 is
        // Banana. That is why the intent's id is compared with eatItems.get(1) below.
        View row = OnMain.get(() -> list.getAdapter().getView(2, null, list));
        Thread.sleep(310);
        // The tap goes through the list's item click listener with position 2 and id 0, as a real
        // tap would.
        OnMain.run(() -> list.performItemClick(row, 2, 0));
        Intent detail = OnMain.started(CanEatDetailABTestActivity.class);
        assertNotNull("the food's page opened", detail);
        // The extra holds the id as a string, so the numeric id goes through String.valueOf before
        // comparing.
        assertEquals(String.valueOf(screen.eatItems.get(1).getId()), detail.getStringExtra("foodId"));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(home));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theCanDoRouteShowsTheActivityCategories() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CanDoCategoryActivity> home = ToolRoutes.open("oblatia:///tools/canDo", CanDoCategoryActivity.class);
        CanDoCategoryActivity screen = home.get();
        OnMain.await(() -> !screen.headItems.isEmpty());
        // The canDo route must open CanDoCategoryActivity in its CAN_DO mode, not the eat mode.
        assertEquals(CanEatOrDoHomeActivity.CAN_DO, screen.type);
        assertEquals(Arrays.asList("Exercise", "Beauty"), OnMain.get(() -> categories(screen)));
        assertEquals("Swimming", OnMain.get(() -> {
            List<CanDoListDO> items = screen.doItems;
            // Returns null unless exactly one item came back, so only a single item titled
            // Swimming passes.
            return items.size() == 1 ? items.get(0).getTitle() : null;
        }));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(home));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void anActivityRowStartsLoadingItsIcon() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CanDoCategoryActivity> home = ToolRoutes.open("oblatia:///tools/canDo", CanDoCategoryActivity.class);
        CanDoCategoryActivity screen = home.get();
        // Waits on doItems rather than headItems, because the row built below needs its item
        // loaded.
        OnMain.await(() -> !screen.doItems.isEmpty());
        ListView list = OnMain.get(() -> (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView());
        // Position 1 is the row after the list's first one, the first activity item.
        View row = OnMain.get(() -> list.getAdapter().getView(1, null, list));
        // the row's options give the loader only images it can find, so the icon's request is set
        assertTrue(OnMain.get(() -> ((LoaderImageView) row.findViewById(R.id.icon)).getController() != null));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(home));
        OnMain.await(() -> door.events.get() > 0);
    }
}
