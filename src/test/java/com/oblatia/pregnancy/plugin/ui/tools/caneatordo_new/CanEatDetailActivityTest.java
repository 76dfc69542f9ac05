package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.event.IntEvent;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

import server.AbTestStore;
import server.AppServerRule;

/**
 * One food of "can I eat" with the new layout's A/B test on: /tools/canEatDetail goes through the A/B screen to this
 * package's page, which loads the food from the backend stand-in and shows it under its cover picture.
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
    public void withTheNewLayoutOnTheRouteOpensTheNewPageWithTheBackendsFood() throws Exception {
        EventBus.getDefault().register(door);
        // the backend puts the user in the new layout's group (what a start's A/B fetch gets)
        String group = "{\"id\": 3, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"new_layout\": true}}";
        AbTestStore.current().put("gravida_can_eat", new JSONObject(group));
        // the start as ToolRoutes gives it, with frames left running (see below)
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // the A/B config as the backend hands it, then the refresh the tool dock runs on the calendar's event
        OnMain.run(() -> {
            ABTestManager2.saveServerConfig(AppContext.getContext(), "{\"gravida_can_eat\": " + group + "}");
            CanEatAbTestHelper.getInstance().refresh(new IntEvent(1));
        });
        try {
            String params = Base64.encodeToString("{\"foodId\":\"101\",\"title\":\"Crab\"}".getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP | Base64.URL_SAFE);
            ActivityController<CanEatDetailABTestActivity> ab = ToolRoutes.open("oblatia:///tools/canEatDetail?params=" + params,
                    CanEatDetailABTestActivity.class);
            // built as ToolIntentNavigatorTest builds its screens, with frames running: the page's picture asks for
            // layouts, whose traversal barrier, with frames paused, holds back an idle of the main looper sent from
            // another thread (Robolectric's "Runnable is not in the queue", which ends the main thread)
            Intent started = OnMain.started(CanEatDetailActivity.class);
            ActivityController<CanEatDetailActivity> page = OnMain.get(() -> Robolectric.buildActivity(CanEatDetailActivity.class, started).setup());
            CanEatDetailActivity screen = page.get();
            View content = screen.findViewById(R.id.scrollView);
            OnMain.await(() -> content.getVisibility() == View.VISIBLE);
            assertEquals("Crab", OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_goods_title)).getText().toString()));
            assertEquals("Crab is a cold food: a little, well cooked, now and then.",
                    OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_notice)).getText().toString()));
            assertEquals("Buy them alive and cook them through.",
                    OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_buy_recommend)).getText().toString()));

            OnMain.run(() -> {
                page.pause().stop().destroy();
                ab.stop().destroy();
            });
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            OnMain.run(() -> {
                ABTestManager2.saveServerConfig(AppContext.getContext(), "");
                CanEatAbTestHelper.getInstance().refresh(new IntEvent(1));
            });
        }
    }
}
