package com.oblatia.seeyoubaby.circle.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.oblatia.seeyoubaby.circle.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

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
 * The record tab as a returning user meets it: from the app's start, home's tab 0 holds the record
 * module's container (through the circle service's getCircleContainerFragment) with the timeline of
 * the baby last visited, its records from the backend stand-in, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordTabTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void tabZeroShowsTheLastVisitedBabysTimeline() throws Exception {
        // The user opened the records of the stand-in's baby 501 before.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> controller = OnMain.buildStarted(HomeActivity.class);
        screens.add(controller);
        HomeActivity home = controller.get();

        Fragment tab = OnMain.get(() -> {
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        // Named, not cast: the test compiles whether or not the tab's classes are in the build.
        assertEquals("the circle service hands the tab its container", "BabyCircleContainerFragment",
                tab == null ? null : tab.getClass().getSimpleName());
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        assertEquals("BabyCircleFragment", timeline.getClass().getSimpleName());
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());

        OnMain.await(() -> adapter.getData().size() == 3);
        assertEquals("First steps in the park", OnMain.get(() -> ((BabyCircleHomeRecord) adapter.getData().get(0)).content));
        assertEquals("Born today", OnMain.get(() -> ((BabyCircleHomeRecord) adapter.getData().get(2)).content));
    }
}
