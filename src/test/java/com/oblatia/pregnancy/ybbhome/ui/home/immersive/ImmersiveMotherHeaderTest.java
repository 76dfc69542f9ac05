/*
 * Starts the app, then builds a bare FragmentActivity that holds a ViewPager on
 * ImmersivePagerAdapter and reads the first header fragment's label and size ranges. The adapter
 * is given the host's support fragment manager, so its pages show up among that manager's
 * fragments, and the test takes day 1 from there. Frames are paused, so the pager makes its first
 * page only during passTime(500).
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherHeaderFrag;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersivePagerAdapter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The immersive mother header's days in a plain activity, in a pager on ImmersivePagerAdapter as
 * the mother page holds them (nothing in the app creates that page): the baby's first day shows
 * the reference height and weight of the bundled table under the labels for the baby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ImmersiveMotherHeaderTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Teardown waits until the door listener has counted at least one event before
        // unregistering it.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * The cast means each id passed must name a TextView in the header's layout.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theBirthdayShowsTheBabysSize() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Two seconds of clock let the start finish before the controller is built.
        OnMain.passTime(2000);

        HomeFragmentController controller = OnMain.get(HomeFragmentController::new);
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        ViewPager pager = OnMain.get(() -> new ViewPager(host.get()));
        ImmersivePagerAdapter adapter = OnMain.get(() -> new ImmersivePagerAdapter(
                host.get().getSupportFragmentManager(), controller, new HashMap<String, String[]>(), 7));
        OnMain.run(() -> {
            // The pager gets an id before its adapter is set, so the fragment pages have a
            // container id to be added under.
            pager.setId(R.id.viewpager);
            host.get().setContentView(pager);
            pager.setAdapter(adapter);
        });
        // The paused frames run here, and with them the pager makes its first page.
        OnMain.passTime(500);
        // Index 0 is the first fragment the manager holds, the page at position 0, the baby's
        // first day.
        ImmersiveHomePageMotherHeaderFrag day1 = OnMain.get(() -> (ImmersiveHomePageMotherHeaderFrag)
                host.get().getSupportFragmentManager().getFragments().get(0));
        View page = OnMain.get(day1::getView);
        assertEquals("Height of a baby", OnMain.get(() -> text(page, R.id.tv_lbl_baby_height)));
        // These ranges come from the bundled table for day 1 and change with it.
        assertEquals("46.1-53.7cm", OnMain.get(() -> text(page, R.id.tv_baby_height)));
        assertEquals("2.5-4.4kg", OnMain.get(() -> text(page, R.id.tv_baby_weight)));
        // The height row has to be visible, not only filled in.
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> page.findViewById(R.id.babyheight_ll).getVisibility()));

        // The host is destroyed here, before teardown ends the process.
        OnMain.run(() -> host.pause().stop().destroy());
    }
}
