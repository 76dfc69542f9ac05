/*
 * Sends the record home's visit for baby 501 and then checks that the FootprintViewModel made for
 * that baby lists it first. The visit waits on a latch until its callback answers true, so the
 * footprint list is loaded only after the backend has stored the visit. The view model is created
 * and read on the main thread through OnMain.
 */
package com.oblatia.seeyoubaby.circle.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * Footprints: the record home's visit (BabyCircleController.loadBabyVisit, as CircleHomePresenter
 * sends it) is what the baby's footprint list (FootprintViewModel) then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FootprintViewModelTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void setUp() {
        // The application and the agreed privacy version are set before any request, as the
        // controller's requests need them.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @Test
    public void aVisitIsListedAsTheRelativesFootprint() throws Exception {
        // The visit has to be stored before the view model is made, because the view model loads
        // its list when it is created.
        visit();

        FootprintViewModel viewModel = OnMain.get(() -> new FootprintViewModel(501));
        // The LiveData holds null until the list has loaded.
        OnMain.await(() -> viewModel.getFootprints().getValue() != null);
        List<Footprint> footprints = OnMain.get(() -> viewModel.getFootprints().getValue());
        // the visit, newest first, before Dad's earlier footprint
        assertEquals(2, footprints.size());
        // Two footprints, with the new visit first as user 1001 under the relation "Mom".
        assertEquals(1001, footprints.get(0).getUserId());
        assertEquals("Mom", footprints.get(0).getRelationName());
    }

    /**
     * Waits up to 60 s for the visit's answer and fails unless it is true.
     */
    private static void visit() throws InterruptedException {
        AtomicReference<Boolean> visited = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BabyCircleController.getInstance().loadBabyVisit("501", result -> {
            visited.set(result);
            done.countDown();
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue(visited.get());
    }
}
