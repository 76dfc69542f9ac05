/*
 * Tests the home controller's lucky bags, from the backend request to the popup window. The test
 * class is itself the EventBus subscriber and collects every LuckyBagEvent in a list that both
 * threads use. The first loadLuckyBag(3) goes to the backend and is awaited until an event of type
 * 9 arrives. A second call, made on the main thread together with reading the newest event, must
 * answer with type 3 and three bags. Those bags are then shown over a set-up FragmentActivity, and
 * the popup's first two images are checked against their kinds' drawables.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.event.LuckyBagEvent;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The plugin home's lucky bags, as its controller loads them and shows its window on the home's
 * screen: the day's bags come from the backend stand-in (stubs/server/ybbhome/lucky_bags.json),
 * and the window shows each bag with the picture of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLuckyBagsTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The list is synchronized because events are added from wherever they are posted while the
     * test thread reads it.
     */
    private final List<LuckyBagEvent> events = Collections.synchronizedList(new ArrayList<LuckyBagEvent>());

    public void onEvent(LuckyBagEvent event) {
        events.add(event);
    }

    @After
    public void endTheProcess() throws Exception {
        // The test class is unregistered before the process ends, so no later post can reach this
        // instance.
        EventBus.getDefault().unregister(this);
        OnMain.endProcess();
    }

    @Test
    public void theDaysBagsShowInTheWindowByTheirKind() throws Exception {
        ToolRoutes.start();
        HomeFragmentController controller = new HomeFragmentController();
        HomeFragmentManager manager = new HomeFragmentManager();
        controller.mHomeFragmentManager = () -> manager;
        EventBus.getDefault().register(this);

        controller.loadLuckyBag(3);
        OnMain.await(() -> !events.isEmpty());
        // Type 9 marks the first answer, drawn from the backend's bag list.
        assertEquals("the bags were drawn", 9, events.get(0).type);

        ActivityController<FragmentActivity> home = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        View anchor = OnMain.get(() -> home.get().getWindow().getDecorView());
        // Asked again, the window's bags are handed back at once (type 3), with no new request.
        LuckyBagEvent held = OnMain.get(() -> {
            controller.loadLuckyBag(3);
            return events.get(events.size() - 1);
        });
        assertEquals(3, held.type);
        assertEquals(3, held.bags.size());
        OnMain.run(() -> controller.showLuckBags(held.bags, null, home.get(), anchor));
        assertTrue(OnMain.get(controller::isLuckBagVisible));
        // The latest popup window is the one that showLuckBags has just opened.
        View popup = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        ImageView first = (ImageView) popup.findViewById(R.id.lucky_bag_content_0);
        ImageView second = (ImageView) popup.findViewById(R.id.lucky_bag_content_1);
        // The first two slots show the drawables of their bags' kinds, which are matched by the
        // resource each drawable was created from.
        assertEquals(R.drawable.lucky_bag_gnhy, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.lucky_bag_jknv, shadowOf(second.getDrawable()).getCreatedFromResId());
        // The popup is dismissed before the activity closes, so no window is left on a finished
        // screen.
        OnMain.run(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss());
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(home));
    }
}
