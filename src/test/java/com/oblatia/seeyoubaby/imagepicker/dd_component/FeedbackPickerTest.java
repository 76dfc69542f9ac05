/*
 * Drives the picker end to end under Robolectric. Four rows go into the in-memory media store and
 * the app starts. A plain FragmentActivity stands in as the feedback screen and asks the media
 * module for the feedback picker, and the started intent is then built into a MatisseActivity by
 * hand. The test awaits the grid and compares its ids with the expected order. It then lays the
 * window out so cells exist, ticks one cell and taps Done, and the picker's result intent carries
 * the pick. grid, checkOf and layOut find and size the picker's views for these steps.
 */
package com.oblatia.seeyoubaby.imagepicker.dd_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.MediaSelectionItemFragment;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.MediaGrid;
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseActivity;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The picker as the feedback screen opens it through the bus ("ImagePickerProtocol",
 * showOnlyImagesForFeedback): it lists the phone's pictures from the media store, newest first and
 * without the videos, and hands the picked one back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FeedbackPickerTest {

    /**
     * A JUnit rule applied around each test method; this test never calls it directly.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        // Runs after each test, whether it passed or failed.
        OnMain.endProcess();
    }

    /**
     * The grid sits one level down, so the search goes through each of the picker's fragments and
     * then that fragment's child fragments. A grid fragment whose view is not created yet is
     * skipped, so null means the grid is not on screen yet, which is what the await below polls
     * for.
     */
    private static MediaSelectionItemFragment grid(MatisseActivity picker) {
        for (android.support.v4.app.Fragment album : picker.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : album.getChildFragmentManager().getFragments()) {
                if (child instanceof MediaSelectionItemFragment && child.getView() != null) {
                    return (MediaSelectionItemFragment) child;
                }
            }
        }
        return null;
    }

    /**
     * Maps the grid's items to their media store ids in the same order, so the order can be
     * compared with a plain list.
     */
    private static List<Long> ids(List<Item> items) {
        List<Long> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** The check mark of the grid's cell showing the item with this id (the grid has day headers too). */
    private static View checkOf(RecyclerView cells, long id) {
        // Walks every adapter position. A holder is null where no cell is bound, for instance
        // before layOut. Day headers fail the MediaGrid check, so only picture cells are matched
        // by their item's id.
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = cells.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView instanceof MediaGrid && ((MediaGrid) holder.itemView).getMedia().id == id) {
                return holder.itemView.findViewById(R.id.check_view);
            }
        }
        // Reached when no bound cell shows the id, so the test fails here instead of tapping
        // nothing.
        throw new AssertionError("no cell shows item " + id);
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920, so the RecyclerView binds
     * view holders that findViewHolderForAdapterPosition can return.
     */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void thePickerListsThePhonesPicturesNewestFirstAndHandsBackThePickedOne() throws Exception {
        // Each test installs its own empty store; put returns the row id that the assertions
        // compare against.
        MediaStoreRows.install();
        // Taken times are 1000, 3000, 4000 and 2000 ms. The video at 4000 is the newest row but
        // must be left out, so across the two buckets the expected order is b (3000), d (2000), a
        // (1000).
        long older = MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
        long newest = MediaStoreRows.put("/sdcard/DCIM/Camera/b.jpg", "image/jpeg", 3000, "Camera");
        MediaStoreRows.put("/sdcard/DCIM/Camera/c.mp4", "video/mp4", 4000, "Camera");
        long download = MediaStoreRows.put("/sdcard/Download/d.png", "image/png", 2000, "Download");
        // The app starts from the launcher and 2000 ms pass before the picker is asked for.
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        // A plain FragmentActivity is enough as the caller, since only its instance is handed to
        // the media module.
        ActivityController<FragmentActivity> feedback = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        OnMain.run(() -> ModuleManager.getMedia().showOnlyImagesForFeedback(feedback.get(), 3, 1));
        // Yields the intent of the MatisseActivity the call started, or null if none was started.
        // The picker is then built from that intent, so it sees the extras the media module put
        // there.
        Intent intent = OnMain.started(MatisseActivity.class);
        assertNotNull("the bus's picker service opened the picker", intent);
        ActivityController<MatisseActivity> picker = OnMain.get(() -> Robolectric.buildActivity(MatisseActivity.class, intent).setup());

        // Polls until the grid exists and holds three items; the count of three already leaves out
        // the video.
        OnMain.await(() -> grid(picker.get()) != null && grid(picker.get()).getMediaItems().size() == 3);
        assertEquals("pictures only, newest first", Arrays.asList(newest, download, older),
                OnMain.get(() -> ids(grid(picker.get()).getMediaItems())));

        // Without this layout no cell would be bound and checkOf would throw.
        OnMain.run(() -> layOut(picker.get()));
        RecyclerView cells = OnMain.get(() -> (RecyclerView) grid(picker.get()).getView().findViewById(R.id.recyclerview));
        // Tapping the cell's check mark ticks the picture, whereas a tap on its thumbnail opens
        // the preview, as AlbumPreviewTest shows.
        OnMain.tap(OnMain.get(() -> checkOf(cells, newest)));
        OnMain.tap(OnMain.get(() -> picker.get().findViewById(R.id.button_apply)));

        // The result is read from the picker's shadow: RESULT_OK, and under extra_result_selection
        // a SelectedItem list holding the one path picked.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        ArrayList<SelectedItem> picked = shadowOf(picker.get()).getResultIntent().getParcelableArrayListExtra("extra_result_selection");
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/Camera/b.jpg", picked.get(0).path);
        OnMain.closeAll(Arrays.asList(picker, feedback));
    }
}
