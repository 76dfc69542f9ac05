package com.oblatia.pregnancy.plugin.controller.classroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager;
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
 * The mother classroom's course list: the controller asks the backend (the stand-in at the host
 * setting) for a page of the courses of the user's mode and announces them; a page past the last
 * one ("[]") is announced as no list.
 */
@RunWith(RobolectricTestRunner.class)
public class MotherClassRoomControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<MotherClassRoomDO> classRooms;

        public void onEvent(MotherClassRoomController.MotherClassRoomEvent event) {
            classRooms = event.classRooms;
            received.countDown();
        }
    }

    private static List<MotherClassRoomDO> requestPage(MotherClassRoomController controller, int page) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.requestList(page);
            assertTrue("the list was announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.classRooms;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aPageOfTheModesCoursesComesFromTheBackend() throws Exception {
        // The user has agreed at the start screen, as WelcomeHelper records it: the app's requests
        // wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // The tool module is started as the plugin's dock starts it.
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        MotherClassRoomController controller = new MotherClassRoomController();
        controller.manager = MotherClassRoomManager::new;

        List<MotherClassRoomDO> first = requestPage(controller, 1);
        assertNotNull(first);
        assertFalse(first.isEmpty());
        for (MotherClassRoomDO course : first) {
            assertTrue(course.getId() > 0);
        }
        assertNull("past the last page", requestPage(controller, 50));
    }
}
