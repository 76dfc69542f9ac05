/*
 * Drives the photo recognition page, AiIdentifyFragmentActivity, opened through the
 * /seeyoubaby/photo/recognition route after a launcher start with the storage permission granted.
 * The first test loads the record tab's timeline for baby 501 before opening the route. It waits
 * for the scan to end on the empty view and taps the album button, which finishes the page and
 * starts MatisseItemCameraActivity. The second test passes startTips instead of a position and
 * opens no timeline, so the flow runs from the start page through the scan to the empty view's
 * close. Every built controller goes into screens, which @After closes before the process ends.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseItemCameraActivity;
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
import java.util.HashMap;
import java.util.List;

import server.AppServerRule;

/**
 * The photo recognition, as the image picker's camera opens it (route /seeyoubaby/photo/recognition with the baby's id,
 * birthday and position), over the record tab's timeline of the last visited baby: with the storage permission given,
 * the page scans; this app ships no face model, so the scan ends with no photo picked and the page shows its empty
 * view. Its way to the album closes the page and the timeline opens the media picker on all of the phone's media.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PhotoRecognitionRouteTest {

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
    public void aScanWithoutTheModelEndsOnTheEmptyViewWhoseAlbumButtonOpensThePicker() throws Exception {
        // Clearing the circle prefs first makes 501 the last visited baby, whatever an earlier
        // test left behind.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        // Frames now run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Granted before the page opens, so the page scans at once instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        // Pending transactions run first, so the record tab's fragment is attached by the time it
        // is looked up by its tag.
        Fragment tab = OnMain.get(() -> {
            home.get().getSupportFragmentManager().executePendingTransactions();
            return home.get().getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        // The timeline fragment is added to the tab later, so this lookup is polled until the
        // fragment is there.
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        BaseQuickAdapter<?, ?> records = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter());
        // Three records show that the backend's timeline has loaded before the route is opened,
        // and the album tap later relies on that timeline.
        OnMain.await(() -> records.getData().size() == 3);

        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", "501");
        // The birthday goes in as a long, while the baby id goes in as a string.
        params.put("birthday", 1735689600000L);
        params.put("position", 1);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/photo/recognition", params));
        // The route call only issues the start; buildStarted creates the started page so the test
        // holds it.
        ActivityController<AiIdentifyFragmentActivity> controller = OnMain.buildStarted(AiIdentifyFragmentActivity.class);
        screens.add(controller);
        AiIdentifyFragmentActivity screen = controller.get();
        View empty = OnMain.get(() -> screen.findViewById(R.id.identify_empty));
        // The scan runs asynchronously, so the empty view is awaited rather than asserted at once.
        OnMain.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, (int) OnMain.get(() -> screen.findViewById(R.id.identify_contains).getVisibility()));
        View album = OnMain.get(() -> screen.findViewById(R.id.identify_go_to_album));
        assertEquals(View.VISIBLE, album.getVisibility());

        OnMain.tap(album);
        // Checked right after the tap, with no clock moved: the album button's click finishes the
        // page directly.
        assertTrue(OnMain.get(screen::isFinishing));
        // Passes only if MatisseItemCameraActivity was started, here by the timeline the first
        // half of the test loaded.
        assertNotNull("the timeline opens the media picker", OnMain.started(MatisseItemCameraActivity.class));
    }

    /** With start tips (as the picker's recognition tab shows it) only the start page shows until its start button. */
    @Test
    public void theStartPagesButtonStartsTheScanAndTheEmptyViewsCloseEndsThePage() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screens.add(OnMain.startFromLauncher());

        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", "501");
        params.put("birthday", 1735689600000L);
        // No position is passed here, and no timeline was opened before the route.
        params.put("startTips", true);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/photo/recognition", params));
        ActivityController<AiIdentifyFragmentActivity> controller = OnMain.buildStarted(AiIdentifyFragmentActivity.class);
        screens.add(controller);
        AiIdentifyFragmentActivity screen = controller.get();
        View start = OnMain.get(() -> screen.findViewById(R.id.identify_start_contains));
        View empty = OnMain.get(() -> screen.findViewById(R.id.identify_empty));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.identify_start)));
        // The start page hides at once on the tap, while the empty view shows only after the scan
        // ends.
        assertEquals(View.GONE, (int) OnMain.get(start::getVisibility));
        OnMain.await(() -> empty.getVisibility() == View.VISIBLE);
        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.empty_close)));
        // The empty view's close finishes the page without any further wait.
        assertTrue(OnMain.get(screen::isFinishing));
    }
}
