/*
 * Checks the record tab's footprint entry from the app's start through to its sheet, using the
 * data the backend served by AppServerRule holds. Before the start, the prefs are cleared and baby
 * 501 is saved as the last visited baby, so the tab opens that baby's timeline. The test reaches
 * the timeline fragment inside the tab, reads the entry from the records adapter's header, taps
 * it, and checks the sheet's list and the backend's unseen footprints. The door listener and
 * screen list work with the teardown as in the app's other start-up tests.
 */
package com.oblatia.seeyoubaby.circle.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.remote.FootprintMessageLoader;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The record tab's footprint entry: from the app's start it shows the relatives whose footprints the user has not
 * seen (Dad, in the backend stand-in's data); its tap opens the footprint sheet with the baby's footprints, after
 * which the backend has none unseen; the sheet's arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FootprintEntryTest {

    /**
     * A JUnit rule, so each test starts from the backend's first data, with Dad's footprint still
     * unseen.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens close before the wait for the door event, and the listener is unregistered only
     * after that event has been counted.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theEntryOpensTheFootprintsAndTheyAreSeen() throws Exception {
        // Clearing first means the saved baby id is the only visit the tab can go by.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        Fragment tab = OnMain.get(() -> {
            // Pending transactions are run so the tab fragment is attached before it is looked up
            // by its tag.
            home.get().getSupportFragmentManager().executePendingTransactions();
            return home.get().getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        // The timeline goes into the tab's container after the tab itself is made, so the wait is
        // on the container.
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        OnMain.await(() -> timeline.getView() != null);
        BaseQuickAdapter<?, ?> records = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter());
        // The entry lives in the records adapter's header layout, not in the list rows.
        View entry = OnMain.get(() -> records.getHeaderLayout().findViewById(R.id.footprint));
        // The entry shows only once the unseen footprints have arrived.
        OnMain.await(() -> entry.getVisibility() == View.VISIBLE);
        // One avatar, for the one relative with unseen footprints.
        assertEquals(1, (int) OnMain.get(() -> ((ViewGroup) entry.findViewById(R.id.footprintAvatars)).getChildCount()));

        OnMain.tap(entry);
        // The sheet is found by its tag, and both it and its view have to exist before its list
        // can be read.
        OnMain.await(() -> sheet(home.get()) != null && sheet(home.get()).getView() != null);
        RecyclerView list = OnMain.get(() -> (RecyclerView) sheet(home.get()).getView().findViewById(R.id.list));
        OnMain.await(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        List<?> shown = OnMain.get(() -> new ArrayList<>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()));
        // The sheet's last footprint is user 1002's.
        assertEquals(1002, ((Footprint) shown.get(shown.size() - 1)).getUserId());
        // The loader is run directly against the backend, and its empty first result shows that
        // opening the sheet marked the footprints seen.
        assertTrue(Observable.create(new FootprintMessageLoader(501)).blockingFirst().isEmpty());

        OnMain.tap(OnMain.get(() -> sheet(home.get()).getView().findViewById(R.id.arrowIcon)));
        // The arrow takes the sheet out, so the tag lookup returns null again.
        OnMain.await(() -> sheet(home.get()) == null);
    }

    private static FootprintFragment sheet(HomeActivity home) {
        return (FootprintFragment) home.getSupportFragmentManager().findFragmentByTag("FootprintFragment");
    }
}
