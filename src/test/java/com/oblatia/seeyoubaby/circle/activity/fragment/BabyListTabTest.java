/*
 * Clears BabyCirclePrefs so no baby counts as visited, starts the app and builds HomeActivity,
 * then finds the record tab's fragment by its tag. The test waits for that tab's child container
 * to get a fragment, checks by simple class name that it is the baby list, and waits for the
 * list's two rows. It taps row 1 and waits for the container to hold BabyCircleFragment. It then
 * reads the saved last visited id and waits for the timeline's adapter to hold three records.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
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
 * The record tab as a new user meets it: with no baby visited yet, home's tab 0 shows the baby list
 * (the add row first, then the user's babies from the backend stand-in); picking a baby there shows
 * that baby's timeline in its place and keeps the baby as the last visited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BabyListTabTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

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
    public void aNewUserPicksABabyFromTheListAndSeesItsTimeline() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> controller = OnMain.buildStarted(HomeActivity.class);
        screens.add(controller);
        HomeActivity home = controller.get();
        Fragment tab = OnMain.get(() -> {
            // Runs queued fragment transactions first, since the tab fragment may still be pending
            // and findFragmentByTag would then return null.
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        // The child container fills after the tab starts, so the test polls for it instead of
        // reading it at once.
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment list = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        assertEquals("BabyListFragmentForOblatia", list.getClass().getSimpleName());

        RecyclerView babies = OnMain.get(() -> (RecyclerView) list.getView().findViewById(R.id.rv_babylist));
        // The adapter may be attached later than the view, so the null check comes before the
        // count.
        OnMain.await(() -> babies.getAdapter() != null && babies.getAdapter().getItemCount() == 2);
        OnMain.run(() -> {
            // Measuring with 0 (UNSPECIFIED) and laying out at 1080 by 1920 binds the visible
            // rows, so position 1 has a view holder.
            babies.measure(0, 0);
            babies.layout(0, 0, 1080, 1920);
        });
        // Position 1 rather than 0, since 0 is the add row.
        RecyclerView.ViewHolder row = OnMain.get(() -> babies.findViewHolderForAdapterPosition(1));
        assertEquals("Doudou", OnMain.get(() -> ((TextView) row.itemView.findViewById(R.id.tv_babylist_item_nickname)).getText().toString()));
        OnMain.tap(row.itemView);

        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) instanceof BabyCircleFragment);
        // This is read only once the timeline has replaced the list, so the tap has saved 501 by
        // then.
        assertEquals(501, BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).getLastVisitedBabyId());
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        OnMain.await(() -> timeline.getView() != null);
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());
        OnMain.await(() -> adapter.getData().size() == 3);
    }
}
