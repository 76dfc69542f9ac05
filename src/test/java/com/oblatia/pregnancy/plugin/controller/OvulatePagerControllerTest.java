/*
 * Checks the strip history's round trip through the backend rule, and the cycle read when no
 * period is known. Each controller is built over its own named store through overridden supplier
 * fields, so two controllers act as two phones of one user. The first test hands a strip to
 * migratePeriodData and waits up to ten seconds for it to be listed as unuploaded. It then
 * refreshes, and a second store refreshes and reads the strip back. A refresh ends on a TYPE_ERROR
 * event, which the listener waits for.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The ovulation test strips' history: a strip kept on this phone is sent to the backend (the stand-in at
 * the host setting) on the next refresh, and another phone of the user reads it back with its time and
 * result.
 */
@RunWith(RobolectricTestRunner.class)
public class OvulatePagerControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The latch counts down on TYPE_ERROR alone; events of other types pass without effect.
     */
    public static class Listener {
        private final CountDownLatch refreshed = new CountDownLatch(1);

        public void onEvent(OvulatePagerController.OvulateResultEvent event) {
            // The refresh announces its end with TYPE_ERROR, whether it went well or not.
            if (event.type == OvulatePagerController.OvulateResultEvent.TYPE_ERROR) {
                refreshed.countDown();
            }
        }
    }

    /**
     * Each call makes a new ContentProviderDAO for the given name, and the manager and controller
     * reach it through the suppliers set here. A different name gives the other phone.
     */
    private static OvulatePagerController controller(String storage) {
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), storage);
        final OvulatePagerManager manager = new OvulatePagerManager() {
            {
                baseDAO = () -> dao;
            }
        };
        OvulatePagerController controller = new OvulatePagerController();
        controller.ovulatePagerManager = () -> manager;
        return controller;
    }

    /**
     * Registers before the refresh starts and unregisters in finally, so each refresh waits on a
     * fresh latch and no listener stays on the bus.
     */
    private static void refresh(OvulatePagerController controller) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.refreshOvulatePagers(RuntimeEnvironment.getApplication());
            assertTrue("the refresh ended", listener.refreshed.await(30, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aStripIsSentAndReadBackOnAnotherPhone() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        OvulatePagerController here = controller("ovulate-here");
        // Read once here and used for the queries on both stores.
        long userId = here.getUserId();

        // Today at 09:30:00.000. Zeroing seconds and milliseconds lets the value read back be
        // compared to the millisecond.
        Calendar shot = Calendar.getInstance();
        shot.set(Calendar.HOUR_OF_DAY, 9);
        shot.set(Calendar.MINUTE, 30);
        shot.set(Calendar.SECOND, 0);
        shot.set(Calendar.MILLISECOND, 0);
        OvulatePaperDO strip = new OvulatePaperDO();
        strip.setUserId(userId);
        strip.setShootTime(shot.getTimeInMillis());
        strip.setDegree(5);
        strip.setRemoteIamgeUrl("http://img.example/strip.jpg");
        // The loop below polls getUnuploadedPapers every 100 ms, at most 100 times, until the
        // strip shows. If it never shows, the refresh still runs and the read-back assertions
        // fail.
        here.migratePeriodData(Collections.singletonList(strip));
        for (int i = 0; i < 100 && here.ovulatePagerManager.get().getUnuploadedPapers(userId).isEmpty(); i++) {
            Thread.sleep(100);
        }
        refresh(here);
        // After the refresh, nothing is left unuploaded for the user.
        assertTrue("sent", here.ovulatePagerManager.get().getUnuploadedPapers(userId).isEmpty());

        OvulatePagerController there = controller("ovulate-there");
        refresh(there);
        // The other store holds none of this phone's rows, so what it lists came in through its
        // own refresh.
        List<OvulatePaperDO> theirs = there.ovulatePagerManager.get().getPapersToUpload(userId);
        assertEquals("the backend kept the strip", 1, theirs.size());
        assertEquals(shot.getTimeInMillis(), theirs.get(0).getShootTime());
        assertEquals(5, theirs.get(0).getDegree());
        assertEquals("http://img.example/strip.jpg", theirs.get(0).getRemoteIamgeUrl());
    }

    @Test
    public void aFirstStripWithNoPeriodStartsACycleOnItsDay() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        // A fresh store with no period: the first field is today's date in M月d日 form and the third
        // is 0.
        String[] cycle = controller("ovulate-first").getCycleInfo(System.currentTimeMillis());
        assertEquals(new SimpleDateFormat("M月d日").format(new Date()), cycle[0]);
        assertEquals("0", cycle[2]);
    }
}
