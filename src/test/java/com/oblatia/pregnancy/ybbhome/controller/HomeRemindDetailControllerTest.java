/*
 * Exercises the reminder detail controller by giving it one fixed manager and collecting every
 * HomeReminderEvent it posts on the default EventBus. controller() starts the account rule, then
 * registers the listener, then builds the controller, and each test calls it first. remind() turns
 * a request into a single awaited event. The queue test reads the per-user queue file to check
 * what addUnsendRemind stored and what sendUnsendReminds left behind.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.pregnancy.ybbhome.event.HomeReminderEvent;
import com.oblatia.pregnancy.ybbhome.manager.HomeRemindDetailManager;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home reminds' controller as a remind page holds it (injected, its manager given by the graph;
 * nothing in the build opens such a page): a remind's content comes from the stand-in's reminds
 * (stubs/server/ybbhome/reminds.json) as a shown remind, an unknown one as a hidden one; the reminds
 * marked done wait in the user's queue until the server takes them, so one it refuses stays queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeRemindDetailControllerTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * JUnit makes a new test instance per test, so each test collects into its own list.
     */
    private final Reminds reminds = new Reminds();

    /** A remind page's side of the bus. */
    public static class Reminds {
        /**
         * Synchronized because the bus may deliver on another thread while OnMain.await polls
         * isEmpty and get(0).
         */
        final List<HomeReminderEvent> events = Collections.synchronizedList(new ArrayList<HomeReminderEvent>());

        /**
         * EventBus 2 finds this method by its onEvent name and runs it on the posting thread.
         */
        public void onEvent(HomeReminderEvent event) {
            events.add(event);
        }
    }

    @After
    public void stopListening() {
        // The default bus lives for the whole JVM, so without this it would keep delivering into
        // an earlier test's list.
        EventBus.getDefault().unregister(reminds);
    }

    private HomeRemindDetailController controller() throws Exception {
        app.start();
        EventBus.getDefault().register(reminds);
        HomeRemindDetailController controller = new HomeRemindDetailController();
        HomeRemindDetailManager manager = new HomeRemindDetailManager();
        // Every lookup through this supplier returns the same manager, so all requests share one
        // instance.
        controller.homeRemindDetailManager = () -> manager;
        return controller;
    }

    /**
     * The list is cleared first so that get(0) is the event for this request; the await blocks
     * until at least one event arrives.
     */
    private HomeReminderEvent remind(HomeRemindDetailController controller, int type, int id) throws InterruptedException {
        reminds.events.clear();
        controller.requestHomeRemindInfo(type, id);
        OnMain.await(() -> !reminds.events.isEmpty());
        return reminds.events.get(0);
    }

    @Test
    public void aRemindsContentIsShownAndAnUnknownOneHidden() throws Exception {
        HomeRemindDetailController controller = controller();
        HomeReminderEvent event = remind(controller, 2, 102);
        assertEquals(2, event.type);
        assertTrue(event.visible);
        assertEquals("Flu shot", event.reminder.getItemTitle());
        assertFalse(event.reminder.getIs_finish());

        // An unknown id still posts an event, hidden and with a null reminder, so remind() returns
        // instead of waiting forever.
        event = remind(controller, 2, 999);
        assertFalse(event.visible);
        assertNull(event.reminder);
    }

    @Test
    public void remindsMarkedDoneAreSentOnceAndOneTheServerRefusesStaysQueued() throws Exception {
        HomeRemindDetailController controller = controller();
        Context context = RuntimeEnvironment.getApplication();
        // The queue file is keyed by user id: for a user id of 7 the name is unsend_queue_7.
        String queue = "unsend_queue_" + controller.getUserId();
        // 101 is added twice but is expected to be stored once, in order of first insertion,
        // giving [101, 999].
        OnMain.run(() -> {
            controller.addUnsendRemind(context, 101);
            controller.addUnsendRemind(context, 101);
            controller.addUnsendRemind(context, 999);
        });
        assertEquals(Arrays.asList(101, 999), FileUtils.readObject(context, queue));

        OnMain.run(() -> controller.sendUnsendReminds(context));
        // Polls the file until only 999 is left, which means 101 was accepted and taken off the
        // queue.
        OnMain.await(() -> Collections.singletonList(999).equals(FileUtils.readObject(context, queue)));
        // A type 1 request for 101 now reports it finished, so the send reached the server.
        assertTrue("the server kept the remind done", remind(controller, 1, 101).reminder.getIs_finish());
    }
}
