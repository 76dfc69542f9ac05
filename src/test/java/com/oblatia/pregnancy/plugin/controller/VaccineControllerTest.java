/*
 * Loads the schedule twice through loadVaccines, each time registering a one-shot VaccineEvent
 * listener and waiting up to 30 seconds. The schedule manager and the user-record manager share
 * one ContentProviderDAO, injected through the controller's supplier fields. Between the loads,
 * vaccine 2 is marked and passed to updateVaccineUserDO. The test polls until the user records
 * hold that mark, so the second load sees it.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;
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
 * The vaccine schedule: the controller loads the schedule from the backend (the stand-in at the host
 * setting) and keeps the user's records in the tools' database; a vaccine the user marks done is sent
 * on the next load and comes back marked.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Its latch of count one opens on the first VaccineEvent, and vaccines holds the last list
     * delivered before it is unregistered.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<VaccineDO> vaccines;

        public void onEvent(VaccineController.VaccineEvent event) {
            vaccines = event.vaccines;
            received.countDown();
        }
    }

    /**
     * Registering before loadVaccines keeps an early post from being lost, and unregistering in
     * finally keeps a timed-out listener off the bus.
     */
    private static List<VaccineDO> schedule(VaccineController controller) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.loadVaccines(RuntimeEnvironment.getApplication());
            assertTrue("the schedule was announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.vaccines;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Returns the first vaccine with the vid and fails the test when none has it.
     */
    private static VaccineDO byVid(List<VaccineDO> vaccines, int vid) {
        for (VaccineDO vaccine : vaccines) {
            if (vaccine.getVid() == vid) {
                return vaccine;
            }
        }
        throw new AssertionError("no vaccine " + vid);
    }

    @Test
    public void aVaccineMarkedDoneIsSentAndComesBackMarked() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), "vaccine-test");
        final VaccineManager manager = new VaccineManager() {
            {
                baseDAO = () -> dao;
            }
        };
        // Both managers take the same dao, so the user records and the schedule are kept in one
        // store.
        final VaccineUserDOManager users = new VaccineUserDOManager() {
            {
                baseDAO = () -> dao;
            }
        };
        final VaccineController controller = new VaccineController();
        controller.manager = () -> manager;
        controller.vaccineUserDOManager = () -> users;

        List<VaccineDO> first = schedule(controller);
        assertEquals("the backend's schedule", 6, first.size());
        VaccineDO bcg = byVid(first, 2);
        assertFalse(bcg.getIs_mark());
        // After the first load, the six schedule entries can also be read back through the
        // manager.
        assertEquals("kept for the next visit", 6, manager.loadVaccines().size());

        // The mark is set on the same object that is handed to updateVaccineUserDO.
        bcg.setIs_mark(true);
        controller.updateVaccineUserDO(RuntimeEnvironment.getApplication(), bcg);
        final long userId = controller.getUserId();
        // Polls until the user record for vid 2 is stored as marked. Records for other vids are
        // skipped, and an empty list yields false, so the wait goes on.
        OnMain.await(() -> {
            for (VaccineUserDO record : users.getAllVaccines(userId)) {
                if (record.getVid() == 2) {
                    return record.getIs_mark();
                }
            }
            return false;
        });

        // The second load reports vid 2 as marked while vid 1 stays unmarked, so the mark did not
        // spread to other entries.
        List<VaccineDO> second = schedule(controller);
        assertTrue("the mark came back from the backend", byVid(second, 2).getIs_mark());
        assertFalse(byVid(second, 1).getIs_mark());
    }
}
