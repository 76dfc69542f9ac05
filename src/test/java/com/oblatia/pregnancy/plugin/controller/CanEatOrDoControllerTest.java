/*
 * Checks that CanEatOrDoController fetches each kind's categories and recommendations from the
 * backend and posts them on the EventBus as a CategoryEvent tagged with that kind. The test first
 * records the privacy agreement, because the app's requests wait for it, and only then initializes
 * PregnancyToolApp. The controller gets a factory for CanEatOrDoManager, and fetch runs once per
 * kind. Kind 0 must fill canEatCategory and kind 1 canDoCategory, each with the backend's titles
 * in order.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The "can I eat / can I do" home: the controller asks the backend (the stand-in at the host
 * setting) for the categories and recommendations of the kind the screen shows, and announces them
 * under that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CanEatOrDoControllerTest {

    /** The kinds the home screen asks for: CanEatOrDoHomeActivity's CAN_EAT and CAN_DO. */
    private static final int CAN_EAT = 0;
    private static final int CAN_DO = 1;

    /**
     * The rule wraps each test, so the backend that answers fetchCategories is up for the whole
     * test.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The class and its onEvent method are public so the EventBus can find the handler by its
     * onEvent name. The latch of one releases the waiting test at the first event, and the event
     * field is written before countDown, so the waiting thread sees it.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private CanEatOrDoController.CategoryEvent event;

        public void onEvent(CanEatOrDoController.CategoryEvent event) {
            this.event = event;
            received.countDown();
        }
    }

    /**
     * The listener is registered before the request goes out, so a fast answer cannot be missed.
     * The wait is capped at 30 seconds. The finally block unregisters even when the assertion
     * fails, so a stale listener cannot catch the next kind's event.
     */
    private static CanEatOrDoController.CategoryEvent fetch(CanEatOrDoController controller, int type) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.fetchCategories(type);
            assertTrue("the categories were announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.event;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * The titles keep the categories' order, so the assertions also check that the backend's order
     * is kept.
     */
    private static List<String> titles(List<CanEatOrDoDO> categories) {
        List<String> titles = new ArrayList<>();
        for (CanEatOrDoDO category : categories) {
            titles.add(category.getTitle());
        }
        return titles;
    }

    @Test
    public void eachKindGetsItsCategoriesFromTheBackend() throws Exception {
        // The user has agreed at the start screen, as WelcomeHelper records it: the app's requests
        // wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        CanEatOrDoController controller = new CanEatOrDoController();
        // A constructor reference builds a new CanEatOrDoManager each time the controller asks its
        // factory for one.
        controller.manager = CanEatOrDoManager::new;

        CanEatOrDoController.CategoryEvent eat = fetch(controller, CAN_EAT);
        assertEquals(CAN_EAT, eat.type);
        assertNotNull(eat.canEatCategory);
        // These three titles and the first recommendation, Crab, are what the backend returns for
        // kind 0.
        assertEquals(Arrays.asList("Fruit", "Seafood", "Drinks"), titles(eat.canEatCategory.getCategory_list()));
        assertEquals("Crab", eat.canEatCategory.getRecommend_list().get(0).getTitle());

        CanEatOrDoController.CategoryEvent act = fetch(controller, CAN_DO);
        assertEquals(CAN_DO, act.type);
        assertNotNull(act.canDoCategory);
        assertEquals(Arrays.asList("Exercise", "Beauty"), titles(act.canDoCategory.getCategory_list()));
        assertEquals("Swimming", act.canDoCategory.getRecommend_list().get(0).getTitle());
    }
}
