/*
 * Starts the app, then builds a bare FragmentActivity whose only content is a horizontal
 * RecyclerView on ImmersiveCircleRVAdapter, with a listener that only appends each reported
 * position to a list. The second tab's text is checked against the controller's own date text for
 * day 1, that tab is tapped, and then a colour goes through the payload path and is read back from
 * the first tab. Frames are paused, so layout and rebinding happen only inside the passTime calls.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The immersive home's day tabs as the mother page makes them (a RecyclerView on
 * ImmersiveCircleRVAdapter with the page's tab listener): in the mother's mode each tab reads the
 * baby's age on its day, a tap goes through the click aspect to the listener with the tab's
 * position, and the colour payload recolours the tabs shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ImmersiveCircleRVAdapterTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Teardown waits until the door listener has counted at least one event; it is registered
        // at the start of the test.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aTabShowsItsDayAndReportsItsTap() throws Exception {
        EventBus.getDefault().register(door);
        // With frames paused, nothing is laid out until the test moves the clock.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        // The same controller feeds the adapter and the expected text, so the check does not
        // depend on today's date.
        HomeFragmentController controller = OnMain.get(HomeFragmentController::new);
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        List<Integer> taps = new ArrayList<>();
        RecyclerView tabs = OnMain.get(() -> new RecyclerView(host.get()));
        ImmersiveCircleRVAdapter adapter = OnMain.get(() -> new ImmersiveCircleRVAdapter(host.get(), 30, controller,
                (v, position) -> taps.add(position)));
        OnMain.run(() -> {
            tabs.setLayoutManager(new LinearLayoutManager(host.get(), LinearLayoutManager.HORIZONTAL, false));
            tabs.setAdapter(adapter);
            host.get().setContentView(tabs);
        });
        // Runs the paused frames so the list lays out its first tabs; before that, getChildAt(1)
        // would be null.
        OnMain.passTime(500);

        // In an unscrolled list, child 1 is the tab at position 1.
        TextView second = OnMain.get(() -> (TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab));
        assertEquals(OnMain.get(() -> controller.getBabyDateText(host.get(), 1)), OnMain.get(() -> second.getText().toString()));
        OnMain.tap(second);
        // Exactly one entry shows that the click reached the listener once.
        assertEquals(1, taps.size());
        assertEquals(1, (int) taps.get(0));

        OnMain.run(() -> {
            adapter.setTextColor(Color.WHITE);
            // The payload sends the rebind through the payload form of binding, and the range
            // covers every item, so each tab shown is recoloured.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), ImmersiveCircleRVAdapter.TEXT_COLOR_PAYLOAD);
        });
        OnMain.passTime(200);
        assertEquals(Color.WHITE, (int) OnMain.get(() -> ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor()));
        // The host is destroyed here, before teardown ends the process.
        OnMain.run(() -> host.pause().stop().destroy());
    }
}
