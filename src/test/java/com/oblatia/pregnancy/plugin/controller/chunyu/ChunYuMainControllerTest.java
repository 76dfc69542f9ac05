package com.oblatia.pregnancy.plugin.controller.chunyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager;
import com.oblatia.sdk.common.database.ContentProviderDAO;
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
 * The online doctor's question history (ChunYuMainActivity): the controller pages the user's questions
 * from the doctor service (the stand-in at the host setting), marks refunded ones from their consult
 * status, keeps a question the user has viewed as viewed, stores the list in the tools' database and
 * lists it newest first; without network the stored list is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChunYuMainControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<ChunYuHistoryProblemDO> problems;

        public void onEvent(ChunYuMainControlller.ChunYuHistoryEvent event) {
            this.problems = event.problems;
            received.countDown();
        }
    }

    private static List<ChunYuHistoryProblemDO> history(Runnable load) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            load.run();
            assertTrue("the history was announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.problems;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    private static List<String> idsAndStatuses(List<ChunYuHistoryProblemDO> problems) {
        List<String> out = new ArrayList<>();
        for (ChunYuHistoryProblemDO problem : problems) {
            out.add(problem.getId() + ":" + problem.getStatus());
        }
        return out;
    }

    @Test
    public void historyComesFromTheDoctorServiceAndIsKeptWithTheUsersViews() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), "chunyu-test");
        final ChunYuMainManager manager = new ChunYuMainManager() {
            {
                baseDAO = () -> dao;
            }
        };
        final ChunYuMainControlller controller = new ChunYuMainControlller();
        controller.chunYuMainManager = () -> manager;

        // Newest first; question 103 was refunded by the service.
        assertEquals(Arrays.asList("102:s", "101:s", "103:refund"), idsAndStatuses(history(controller::loadHistory)));

        // A replied question the user has opened stays viewed when the service still says replied.
        manager.markProblemViewed(101, controller.getUserId());
        assertEquals(Arrays.asList("102:s", "101:v", "103:refund"), idsAndStatuses(history(controller::loadHistory)));

        // Without network the screen lists what was stored.
        List<ChunYuHistoryProblemDO> stored = history(controller::loadLocalHistory);
        assertEquals(3, stored.size());
        assertTrue(idsAndStatuses(stored).contains("101:v"));
    }
}
