package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailABTestActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * One food of "can I eat" from the app's start: /tools/canEatDetail with the food's id in the
 * route's params goes through the A/B screen, which with the new layout's test off hands the params
 * on to this package's detail page; the page loads the food from the backend stand-in
 * (stubs/server/plugin/tools_content.json, can_eat_details) and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CanEatDetailActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theRouteOpensTheFoodOfItsIdWithTheBackendsText() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        String params = Base64.encodeToString("{\"foodId\":\"101\",\"title\":\"Crab\"}".getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
        ActivityController<CanEatDetailABTestActivity> ab = ToolRoutes.open("oblatia:///tools/canEatDetail?params=" + params,
                CanEatDetailABTestActivity.class);
        ActivityController<CanEatDetailActivity> page = OnMain.buildStarted(CanEatDetailActivity.class);
        CanEatDetailActivity screen = page.get();
        assertEquals("101", screen.foodId);
        View content = screen.findViewById(R.id.content);
        OnMain.await(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("Crab is a cold food: a little, well cooked, now and then.",
                OnMain.get(() -> ((TextView) screen.findViewById(R.id.nutrition_des)).getText().toString()));
        assertEquals("Hairy crab", OnMain.get(() -> ((TextView) screen.findViewById(R.id.can_eat_detail_food_alias)).getText().toString()));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page, ab));
        OnMain.await(() -> door.events.get() > 0);
    }
}
