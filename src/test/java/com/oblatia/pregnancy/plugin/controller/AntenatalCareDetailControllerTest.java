/*
 * Runs the antenatal-check report-photo flow under Robolectric, from the app's route down to the
 * camera page. The test registers the door listener, grants camera and storage permissions and
 * opens the gravidityCheck route. It then starts the check list and polls until a detail
 * fragment's photo grid has cells, and clicks its only cell. Next it taps the picker's title-bar
 * right text and reads the intent that started SelectAndUploadPicActivity. The door listener, the
 * static photo listener and the process that OnMain ends are shared state, so endTheProcess resets
 * all three after each test.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareABTestActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareDetailFragment;
import com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A check's report photos (the antenatal checks opened by /tools/gravidityCheck after the app's start): the add cell of
 * the photo grid has the controller open the photo picker, whose camera button opens the camera page for as many
 * photos as the check still takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AntenatalCareDetailControllerTest {

    /**
     * The JUnit rule wraps each test, so every test gets the AppServerRule backend for its whole
     * run.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The test registers this listener itself, and endTheProcess unregisters it, so no test leaves
     * it on the EventBus for the next.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // The field is static, so without this reset it would keep pointing at this test's objects
        // after the screens close.
        SelectAndUploadPicActivity.mSelectPhotoListener = null;
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The photo grid of the check on screen, once it holds its cells (laid out as a frame would). */
    private static GridView photosOf(AntenatalCareActivity screen) throws InterruptedException {
        // A one-element array lets the lambda passed to await hand the grid back, because a
        // captured local must be effectively final.
        GridView[] found = new GridView[1];
        OnMain.await(() -> {
            View root = screen.getWindow().getDecorView();
            // Without a measure and layout pass the screen's views stay unsized, so the decor view
            // gets an exact phone-sized frame of 1080 by 1920 on every poll.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // More than one detail fragment may be attached; isMenuVisible narrows the search
                // to the page that is showing, and the null check skips fragments whose views are
                // not built yet.
                if (fragment instanceof AntenatalCareDetailFragment && fragment.isMenuVisible() && fragment.getView() != null) {
                    GridView grid = (GridView) fragment.getView().findViewById(R.id.gv_antenatal_care_report_picture);
                    // An adapter that is missing or empty means the grid is not filled yet, so the
                    // poll keeps returning false until at least the add cell is there.
                    if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                        found[0] = grid;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theAddCellsPickerOpensTheCameraPageForTheCheck() throws Exception {
        // The listener is registered before the route opens, so it sees events from the very start
        // of the flow.
        EventBus.getDefault().register(door);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToolRoutes.start();
        ActivityController<AntenatalCareABTestActivity> route = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> checks = OnMain.buildStarted(AntenatalCareActivity.class);
        GridView photos = photosOf(checks.get());
        // no photo yet: the one cell is the add cell
        assertEquals(1, (int) OnMain.get(() -> photos.getAdapter().getCount()));
        // The cell view comes fresh from the adapter's getView for position 0, and it is clicked
        // as item 0 with id 0, the way a tap on the add cell would report it.
        OnMain.run(() -> photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0));

        ActivityController<PhotoActivity> picker = OnMain.buildStarted(PhotoActivity.class);
        OnMain.tap(picker.get().titleBarCommon.getRightTextView());
        Intent camera = OnMain.started(SelectAndUploadPicActivity.class);
        assertNotNull("the camera button opened the camera page", camera);
        // No photo has been taken yet, so the count still allowed for the check equals the whole
        // MAX_PHOTO_COUNT.
        assertEquals(AntenatalCareDetailFragment.MAX_PHOTO_COUNT, camera.getIntExtra("maxSelect", 0));

        // The screens are closed newest first: the picker, then the check list, then the route's
        // page.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(picker, checks, route));
        // Teardown must not start while the door listener's count is still zero, so the test waits
        // here after the screens have closed.
        OnMain.await(() -> door.events.get() > 0);
    }
}
