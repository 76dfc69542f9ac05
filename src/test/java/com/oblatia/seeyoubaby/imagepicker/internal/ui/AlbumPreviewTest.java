/*
 * Three tests share one setup. Three pictures go into the in-memory store, the app starts, and
 * openPicker asks the media module for the feedback picker, builds MatisseActivity from the
 * started intent, waits for three grid items and lays the window out. Each test then taps a cell's
 * thumbnail or check mark, builds the preview activity from the intent the tap started and drives
 * it. Its result is returned to the picker by hand through returnToPicker, and pickedPath reads
 * the single path the picker then hands back. The third test runs under a Persian default locale
 * and checks only the preview's size text.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.PreviewPagerAdapter;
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
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import server.AppServerRule;

/**
 * The album grid's previews: in the picker (opened through the bus, "ImagePickerProtocol"), a tapped
 * picture opens the album's preview (AllPreviewActivity) on that picture; its Done picks the picture
 * shown, and the picker hands it back to its caller. The picker's Preview opens the picked pictures
 * alone (SelectedPreviewActivity), a tapped thumbnail turning to its picture; its Done hands back those
 * still picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AlbumPreviewTest {

    /**
     * A JUnit rule applied around each test method.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        // Runs after each test, whether it passed or failed.
        OnMain.endProcess();
    }

    /**
     * Looks in each of the picker's fragments and then in their child fragments, where the grid
     * lives. It returns the first grid fragment whose view exists, or null while none does.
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

    /** A view of the grid's cell showing the item with this id (the grid has day headers too). */
    private static View cellView(RecyclerView cells, long id, int viewId) {
        // Walks every adapter position. Unbound positions give a null holder and day headers are
        // not MediaGrid views, so only picture cells are compared by item id; the matching cell's
        // view with viewId is returned.
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = cells.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView instanceof MediaGrid && ((MediaGrid) holder.itemView).getMedia().id == id) {
                return holder.itemView.findViewById(viewId);
            }
        }
        // No bound picture cell shows the id, so the test fails here.
        throw new AssertionError("no cell shows item " + id);
    }

    /** The picker as the feedback screen opens it through the bus, its grid laid out once it lists the three pictures. */
    private static ActivityController<MatisseActivity> openPicker(ActivityController<FragmentActivity> caller) throws Exception {
        // The arguments 3 and 1 are passed to the feedback picker exactly as FeedbackPickerTest
        // passes them.
        OnMain.run(() -> ModuleManager.getMedia().showOnlyImagesForFeedback(caller.get(), 3, 1));
        Intent pickerIntent = OnMain.started(MatisseActivity.class);
        assertNotNull("the bus's picker service opened the picker", pickerIntent);
        ActivityController<MatisseActivity> picker = OnMain.get(() -> Robolectric.buildActivity(MatisseActivity.class, pickerIntent).setup());
        // Waits until the grid exists and lists all three pictures before anything is tapped.
        OnMain.await(() -> grid(picker.get()) != null && grid(picker.get()).getMediaItems().size() == 3);
        // Lays the window out, so the grid binds its cells and cellView can find them.
        OnMain.run(() -> layOut(picker.get()));
        return picker;
    }

    /** The preview's result handed back to the picker, as the system does when the preview finishes. */
    private static void returnToPicker(ActivityController<MatisseActivity> picker, Intent previewIntent, Activity preview) {
        // The picker and the preview are built as separate activities, so the preview's result
        // code and intent are delivered to the picker by hand, paired with the intent that started
        // the preview.
        OnMain.run(() -> shadowOf(picker.get()).receiveResult(previewIntent, shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent()));
    }

    private static String pickedPath(ActivityController<MatisseActivity> picker) {
        // Requires RESULT_OK and exactly one SelectedItem under extra_result_selection before
        // returning its path.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        ArrayList<SelectedItem> picked = shadowOf(picker.get()).getResultIntent().getParcelableArrayListExtra("extra_result_selection");
        assertEquals(1, picked.size());
        return picked.get(0).path;
    }

    /**
     * Measures and lays out the window at an exact 1080 by 1920, so RecyclerViews bind view
     * holders.
     */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTappedPictureOpensThePreviewOnItAndItsDonePicksIt() throws Exception {
        // Pauses the shadow Choreographer, so frame callbacks do not fire by themselves during the
        // test.
        ShadowChoreographer.setPaused(true);
        MediaStoreRows.install();
        // Taken at 1000, 2000 and 3000 ms, so b.jpg stays in the middle of the newest-first grid
        // (c, b, a).
        MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
        long middle = MediaStoreRows.put("/sdcard/DCIM/Camera/b.jpg", "image/jpeg", 2000, "Camera");
        MediaStoreRows.put("/sdcard/DCIM/Camera/c.jpg", "image/jpeg", 3000, "Camera");
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ActivityController<FragmentActivity> caller = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        ActivityController<MatisseActivity> picker = openPicker(caller);
        RecyclerView cells = OnMain.get(() -> (RecyclerView) grid(picker.get()).getView().findViewById(R.id.recyclerview));

        // A tap on the thumbnail, unlike one on the check mark, opens the album's preview.
        OnMain.tap(OnMain.get(() -> cellView(cells, middle, R.id.media_thumbnail)));
        Intent previewIntent = OnMain.started(AllPreviewActivity.class);
        assertNotNull("the tapped picture opened the album's preview", previewIntent);
        ActivityController<AllPreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(AllPreviewActivity.class, previewIntent).setup());
        ViewPager pages = OnMain.get(() -> (ViewPager) preview.get().findViewById(R.id.pager));
        // Three pages, one for every picture of the album and not just the picked ones.
        assertEquals("the preview pages through the album", 3, (int) OnMain.get(() -> pages.getAdapter().getCount()));
        // The item on the pager's current page, which must be the tapped one.
        Item shown = OnMain.get(() -> ((PreviewPagerAdapter) pages.getAdapter()).getMediaItem(pages.getCurrentItem()));
        assertEquals("it opens on the tapped picture", middle, shown.id);

        // Done finishes the preview, which the next line checks.
        OnMain.tap(OnMain.get(() -> preview.get().findViewById(R.id.button_apply)));
        assertTrue(OnMain.get(() -> preview.get().isFinishing()));
        // Without this hand-off the picker would never see the preview's Done.
        returnToPicker(picker, previewIntent, preview.get());

        assertTrue("Done in the preview closes the picker", OnMain.get(() -> picker.get().isFinishing()));
        // Only the picture shown in the preview is handed back: b.jpg.
        assertEquals("/sdcard/DCIM/Camera/b.jpg", pickedPath(picker));
        // Closes all three activities this test built.
        OnMain.closeAll(Arrays.asList(preview, picker, caller));
    }

    @Test
    public void thePickersPreviewShowsThePickedPicturesAndItsDoneLeavesOutTheUnpicked() throws Exception {
        // Pauses the shadow Choreographer, so frame callbacks do not fire by themselves during the
        // test.
        ShadowChoreographer.setPaused(true);
        MediaStoreRows.install();
        // first is the oldest row (1000 ms) and last the newest (3000 ms); b.jpg stays unticked.
        long first = MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
        MediaStoreRows.put("/sdcard/DCIM/Camera/b.jpg", "image/jpeg", 2000, "Camera");
        long last = MediaStoreRows.put("/sdcard/DCIM/Camera/c.jpg", "image/jpeg", 3000, "Camera");
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ActivityController<FragmentActivity> caller = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        ActivityController<MatisseActivity> picker = openPicker(caller);
        RecyclerView cells = OnMain.get(() -> (RecyclerView) grid(picker.get()).getView().findViewById(R.id.recyclerview));
        // Ticks first, then last, with their check marks, which leaves the picker open.
        OnMain.tap(OnMain.get(() -> cellView(cells, first, R.id.check_view)));
        OnMain.tap(OnMain.get(() -> cellView(cells, last, R.id.check_view)));
        TextView apply = OnMain.get(() -> (TextView) picker.get().findViewById(R.id.button_apply));
        // With two pictures ticked the Done button reads "Done (2)".
        assertEquals("Done (2)", OnMain.get(() -> apply.getText().toString()));

        // The picker's Preview button opens SelectedPreviewActivity rather than the album's
        // preview.
        OnMain.tap(OnMain.get(() -> picker.get().findViewById(R.id.button_preview)));
        Intent previewIntent = OnMain.started(SelectedPreviewActivity.class);
        assertNotNull("Preview opened the picked pictures' preview", previewIntent);
        ActivityController<SelectedPreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(SelectedPreviewActivity.class, previewIntent).setup());
        ViewPager pages = OnMain.get(() -> (ViewPager) preview.get().findViewById(R.id.pager));
        PreviewPagerAdapter shown = OnMain.get(() -> (PreviewPagerAdapter) pages.getAdapter());
        // Two pages, first at 0 and last at 1, the same order in which they were ticked.
        assertEquals("it pages through the picked pictures only", 2, (int) OnMain.get(shown::getCount));
        assertEquals(first, (long) OnMain.get(() -> shown.getMediaItem(0).id));
        assertEquals(last, (long) OnMain.get(() -> shown.getMediaItem(1).id));

        // The thumbnail strip is a RecyclerView too, so the preview is laid out before its holders
        // are looked up.
        OnMain.run(() -> layOut(preview.get()));
        RecyclerView thumbs = OnMain.get(() -> (RecyclerView) preview.get().findViewById(R.id.rv_thumblist));
        // A tap on the thumbnail at position 1 turns the pager to page 1.
        OnMain.tap(OnMain.get(() -> thumbs.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("the second thumbnail turns to its picture", 1, (int) OnMain.get(pages::getCurrentItem));

        // Tapping the check mark on page 1 unticks last before Done, so only first (a.jpg) is
        // handed back.
        OnMain.tap(OnMain.get(() -> preview.get().findViewById(R.id.check_view)));
        OnMain.tap(OnMain.get(() -> preview.get().findViewById(R.id.button_apply)));
        returnToPicker(picker, previewIntent, preview.get());
        assertTrue("Done in the preview closes the picker", OnMain.get(() -> picker.get().isFinishing()));
        assertEquals("/sdcard/DCIM/Camera/a.jpg", pickedPath(picker));
        OnMain.closeAll(Arrays.asList(preview, picker, caller));
    }

    @Test
    public void aGifsPreviewShowsItsSizeOnAPhoneSetToPersian() throws Exception {
        // The default locale is changed for this test only and restored in the finally block, so
        // later tests keep theirs.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            ShadowChoreographer.setPaused(true);
            MediaStoreRows.install();
            MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
            // The GIF is the middle row at 2000 ms; like every row from put it records a size of
            // 1024 bytes.
            long gif = MediaStoreRows.put("/sdcard/DCIM/Camera/b.gif", "image/gif", 2000, "Camera");
            MediaStoreRows.put("/sdcard/DCIM/Camera/c.jpg", "image/jpeg", 3000, "Camera");
            OnMain.startFromLauncher();
            OnMain.passTime(2000);

            ActivityController<FragmentActivity> caller = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
            ActivityController<MatisseActivity> picker = openPicker(caller);
            RecyclerView cells = OnMain.get(() -> (RecyclerView) grid(picker.get()).getView().findViewById(R.id.recyclerview));
            // A tap on the GIF's thumbnail opens the album's preview on it.
            OnMain.tap(OnMain.get(() -> cellView(cells, gif, R.id.media_thumbnail)));
            Intent previewIntent = OnMain.started(AllPreviewActivity.class);
            ActivityController<AllPreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(AllPreviewActivity.class, previewIntent).setup());
            // 1024 bytes is 1024 / 1048576 ≈ 0.001 MB, which shows as 0.0 at one decimal. The
            // expected text has ASCII digits and a dot even though the default locale is Persian.
            assertEquals("a 1 KB picture", "0.0M", OnMain.get(() -> ((TextView) preview.get().findViewById(R.id.size)).getText().toString()));
            OnMain.closeAll(Arrays.asList(preview, picker, caller));
        } finally {
            // Restored even when an assertion fails.
            Locale.setDefault(before);
        }
    }
}
