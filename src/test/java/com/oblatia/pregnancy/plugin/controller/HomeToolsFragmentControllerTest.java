/*
 * Drives the tools controller through two loads against the backend rule. Each load registers a
 * one-shot listener on the default EventBus, calls getRequester and waits for the ToolsEvent that
 * carries the tool groups. Between the loads, tool 4 is cleared of its new flag and passed to
 * updateToolNewStatus. The test then polls the manager's local tools until a row appears, so the
 * second load runs after that write. The manager and the controller reach one ContentProviderDAO
 * through the supplier fields the test overrides.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.HomeToolsFragmentManager;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The more-tools page: its tool groups come from the backend (the stand-in at the host setting), and a
 * new tool the user has opened is kept in the tools' database, so it is no longer new on the next load
 * while the other new tools still are.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsFragmentControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Subscriber for one ToolsEvent. Its latch of count one opens on the first event, and tools
     * holds the list from the latest event delivered while it is registered.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<HomeToolsModel> tools;

        /**
         * EventBus finds this method by its onEvent name and parameter type. It writes tools
         * before counting down, so a thread that sees the latch open also sees the list.
         */
        public void onEvent(HomeToolsFragmentController.ToolsEvent event) {
            tools = event.tools;
            received.countDown();
        }
    }

    /**
     * Registers before getRequester, so an event posted right away is not missed. Unregisters in
     * finally, so a listener from a timed-out load cannot catch a later test's event.
     */
    private static List<HomeToolsModel> load(HomeToolsFragmentController controller) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.getRequester();
            // Waits up to 30 seconds; on timeout the assertion fails instead of returning a null
            // list.
            assertTrue("the tools were announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.tools;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Linear search through every group's list. It returns the first tool with the id, so a
     * duplicate id in a later group is never returned, and a missing id fails the test.
     */
    private static HomeToolDO byId(List<HomeToolsModel> groups, int id) {
        for (HomeToolsModel group : groups) {
            for (HomeToolDO tool : group.getList()) {
                if (tool.getId() == id) {
                    return tool;
                }
            }
        }
        throw new AssertionError("no tool " + id);
    }

    @Test
    public void aNewToolOpenedOnceIsNoLongerNew() throws Exception {
        // Stores the agreed privacy policy version as the current one before the app's init runs.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        // The store named home-tools-test is shared by the manager below and read back through
        // getLocalTools.
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), "home-tools-test");
        // Anonymous subclass whose instance initializer replaces baseDAO with a supplier of the
        // test's dao; the controller is handed this manager the same way.
        final HomeToolsFragmentManager manager = new HomeToolsFragmentManager() {
            {
                baseDAO = () -> dao;
            }
        };
        final HomeToolsFragmentController controller = new HomeToolsFragmentController();
        controller.mHomeToolsFragmentManager = () -> manager;

        // First load: tools 4 and 6 both start out new.
        List<HomeToolsModel> first = load(controller);
        assertEquals("the backend's three groups", 3, first.size());
        HomeToolDO bag = byId(first, 4);
        assertTrue(bag.getIs_new());
        assertTrue(byId(first, 6).getIs_new());

        // Clears the flag on the same object that is then handed to updateToolNewStatus.
        bag.setIs_new(false);
        controller.updateToolNewStatus(bag);
        final long userId = controller.getUserId();
        // No completion signal comes back from the update, so the test polls through OnMain.await
        // until the manager returns a local row for this user.
        OnMain.await(() -> !manager.getLocalTools(userId).isEmpty());

        // The second load runs with the local row in place: tool 4 reads as not new, while tool 6
        // keeps its flag.
        List<HomeToolsModel> second = load(controller);
        assertFalse("the opened tool is no longer new", byId(second, 4).getIs_new());
        assertTrue("another new tool still is", byId(second, 6).getIs_new());
    }
}
