package com.oblatia.pregnancy.plugin.controller.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A classroom lesson's page: the controller loads the lesson and its series from the backend (the
 * stand-in at the host setting), and the favourite the page hands it (the state it turns to, 1 or 0)
 * is kept there and comes back with the lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class MotherClassRoomDetailControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private MotherClassRoomDetailController.MotherClassRoomDetailEvent event;

        public void onEvent(MotherClassRoomDetailController.MotherClassRoomDetailEvent event) {
            this.event = event;
            received.countDown();
        }
    }

    private static MotherClassRoomDetailController.MotherClassRoomDetailEvent detail(
            MotherClassRoomDetailController controller, long id) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.requestDetail(id);
            assertTrue("the lesson was announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.event;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /** The lesson's favourite as the backend gives it, once it is the expected one (the request runs in the background). */
    private static boolean favouriteBecomes(MotherClassRoomDetailController controller, long id, boolean expected)
            throws Exception {
        for (int i = 0; i < 50; i++) {
            if (detail(controller, id).info.getFavorite_res() == expected) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void aLessonComesWithItsSeriesAndAFavouriteIsKept() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        MotherClassRoomDetailController controller = new MotherClassRoomDetailController();
        controller.manager = MotherClassRoomDetailManager::new;

        MotherClassRoomDetailController.MotherClassRoomDetailEvent lesson = detail(controller, 101);
        assertNotNull(lesson.info);
        assertEquals(101, lesson.info.getId());
        assertFalse(lesson.info.getFavorite_res());
        assertEquals("the pregnant mode's lessons", 3, lesson.seriesList.size());
        for (MotherClassRoomSeriesDO item : lesson.seriesList) {
            assertTrue(item.getId() >= 101 && item.getId() <= 103);
        }

        // The page's collect button turns the lesson to a favourite: it hands over 1.
        controller.toggleFavorite(1, 101);
        assertTrue("the favourite is kept", favouriteBecomes(controller, 101, true));
        controller.toggleFavorite(0, 101);
        assertTrue("the favourite is taken back", favouriteBecomes(controller, 101, false));
    }
}
