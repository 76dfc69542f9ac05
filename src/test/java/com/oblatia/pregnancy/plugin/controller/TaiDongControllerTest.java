package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.TaiDongManager;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The fetal-movement counter's records: a counted session is kept in the tools' database, sent to the
 * backend (the stand-in at the host setting) on the next refresh and listed with the day's records;
 * another device of the user reads it back from the backend. While a session here fails to send, a
 * refresh brings nothing back from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TaiDongControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<TaiDongDO> records;

        public void onEvent(TaiDongController.TaiDongEvent event) {
            records = event.records;
            received.countDown();
        }
    }

    private static TaiDongController controller(String storage) {
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), storage);
        final TaiDongManager manager = new TaiDongManager() {
            {
                baseDAO = () -> dao;
            }
        };
        TaiDongController controller = new TaiDongController();
        controller.manager = () -> manager;
        return controller;
    }

    /** A device whose new sessions do not reach the backend (their send fails); its deletes do. */
    private static TaiDongController offlineForNewSessions(String storage) {
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), storage);
        final TaiDongManager manager = new TaiDongManager() {
            {
                baseDAO = () -> dao;
            }

            @Override
            public HttpResult uploadInserts(HttpHelper httpHelper, List<TaiDongDO> records) {
                return null;
            }
        };
        TaiDongController controller = new TaiDongController();
        controller.manager = () -> manager;
        return controller;
    }

    /** A session of the given counts that began minutesAgo minutes ago, today, in a whole second. */
    private static TaiDongDO session(TaiDongController controller, int minutesAgo, int movements) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.SECOND, 0);
        Calendar startOfDay = (Calendar) start.clone();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, minutesAgo % 60 + 1);
        start.add(Calendar.MINUTE, -minutesAgo);
        if (start.before(startOfDay)) {
            start = startOfDay;
        }
        TaiDongDO session = new TaiDongDO();
        session.setCalendar(start.getTimeInMillis());
        session.setUserId(controller.getUserId());
        session.setCount_taidong(movements);
        session.setCount_record(movements);
        return session;
    }

    private static List<TaiDongDO> refresh(TaiDongController controller) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            controller.loadCachedRecords(RuntimeEnvironment.getApplication(), true, TaiDongController.TaiDongEvent.TYPE_OTHER);
            assertTrue("the day's records were announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.records;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aCountedSessionIsSentAndReadBackOnAnotherDevice() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        TaiDongController here = controller("taidong-here");

        // A session of today that began in a whole second (the backend keeps seconds).
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.SECOND, 0);
        Calendar startOfDay = (Calendar) start.clone();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 1);
        start.add(Calendar.MINUTE, -70);
        if (start.before(startOfDay)) {
            start = startOfDay;
        }
        TaiDongDO session = new TaiDongDO();
        session.setCalendar(start.getTimeInMillis());
        session.setUserId(here.getUserId());
        session.setCount_taidong(5);
        session.setCount_record(7);
        here.removeRecord(session);

        List<TaiDongDO> mine = refresh(here);
        assertEquals("the session is listed", 1, mine.size());
        assertEquals(5, mine.get(0).getCount_taidong());

        List<TaiDongDO> theirs = refresh(controller("taidong-there"));
        assertEquals("the backend kept the session", 1, theirs.size());
        assertEquals(start.getTimeInMillis(), theirs.get(0).getCalendar());
        assertEquals(5, theirs.get(0).getCount_taidong());
        assertEquals(7, theirs.get(0).getCount_record());
    }

    @Test
    public void aRefreshWhoseNewSessionFailsToSendBringsNothingBackFromTheBackend() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        // Another device of the user has sent a session.
        TaiDongController there = controller("taidong-there");
        there.removeRecord(session(there, 70, 4));
        assertEquals(1, refresh(there).size());

        // Here a sent session is deleted (its delete reaches the backend) and a new one fails to send.
        TaiDongController here = offlineForNewSessions("taidong-here");
        TaiDongDO sent = session(here, 80, 6);
        here.removeRecord(sent);
        sent.setId(9);
        sent.setUploadState(1);
        here.manager.get().updateRecords(Collections.singletonList(sent));
        here.saveRecord(sent);
        here.removeRecord(session(here, 75, 5));

        List<TaiDongDO> mine = refresh(here);
        assertEquals("only the session not yet sent is listed", 1, mine.size());
        assertEquals(5, mine.get(0).getCount_taidong());
    }
}
