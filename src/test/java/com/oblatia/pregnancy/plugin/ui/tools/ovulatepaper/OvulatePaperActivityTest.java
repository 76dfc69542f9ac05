package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.protocol.PregnancyTool2AppImpl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The ovulation test strips' page from the app's start, opened as the tool dock's launcher opens it:
 * this app records no periods (its answer to the tools' period query is empty), so a kept strip's
 * day begins the one cycle the page shows, and the strip is on that cycle's page; its camera button
 * opens the strip camera once the camera may be used; its row opens the strip's result, whose save keeps the
 * result the user drags the marker to; a strip clipped from the album, with no period
 * recorded, is not kept: the clip page asks for the period first; the clip page's own album pick
 * opens the app's picker, whose photo it takes, and whose cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OvulatePaperActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** A strip kept on this phone three days ago, in the database the app shares with its tools. */
    private static OvulatePaperDO keptStrip(OvulatePagerManager kept) {
        return keptStrip(kept, -3, 9, 30);
    }

    /** A strip kept on this phone on the day so many days from today, at the hour and minute. */
    private static OvulatePaperDO keptStrip(OvulatePagerManager kept, int days, int hour, int minute) {
        Calendar shot = Calendar.getInstance();
        shot.add(Calendar.DATE, days);
        shot.set(Calendar.HOUR_OF_DAY, hour);
        shot.set(Calendar.MINUTE, minute);
        shot.set(Calendar.SECOND, 0);
        shot.set(Calendar.MILLISECOND, 0);
        OvulatePaperDO strip = new OvulatePaperDO();
        strip.setUserId(OnMain.get(() -> new OvulatePagerController().getUserId()));
        strip.setShootTime(shot.getTimeInMillis());
        strip.setDegree(5);
        strip.setLocalImageUrl("strip.jpg");
        kept.savePaper(strip);
        return strip;
    }

    private static OvulatePagerManager storage() {
        ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(),
                new PregnancyTool2AppImpl().getDatabaseAuthority());
        return new OvulatePagerManager() {
            {
                baseDAO = () -> dao;
            }
        };
    }

    /** Lays the page out on a phone's screen: the view's top there if it is drawn with a height, above the screen's end, else -1. */
    private static int onScreen(android.app.Activity page, View view) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= root.getHeight() ? at[1] : -1;
    }

    private static ActivityController<OvulatePaperActivity> stripsPage() throws InterruptedException {
        OnMain.run(() -> PregnancyToolDock.instance.startOvulatePaperActivity(RuntimeEnvironment.getApplication()));
        ActivityController<OvulatePaperActivity> page = OnMain.buildStarted(OvulatePaperActivity.class);
        assertNotNull("the page was injected from the dock's graph", page.get().controller);
        OnMain.await(() -> page.get().adapter != null);
        return page;
    }

    @Test
    public void aKeptStripStartsTheCycleItIsShownIn() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        Calendar shot = Calendar.getInstance();
        shot.setTimeInMillis(keptStrip(storage()).getShootTime());

        ActivityController<OvulatePaperActivity> page = stripsPage();
        OvulatePaperActivity screen = page.get();

        Calendar day = (Calendar) shot.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        assertEquals("one cycle", 1, (int) OnMain.get(() -> screen.adapter.getCount()));
        assertEquals("it begins on the strip's day", day.getTimeInMillis(), screen.menstrualTimes.get(0).getStartTime());
        assertTrue(screen.titles.get(0).startsWith(new SimpleDateFormat("M月d日").format(day.getTime())));
        List<OvulatePaperDO> shown = screen.pagerDataMap.get(String.valueOf(day.getTimeInMillis()));
        assertEquals("the strip is on the cycle's page", 1, shown.size());
        assertEquals(shot.getTimeInMillis(), shown.get(0).getShootTime());
        assertEquals(View.VISIBLE, screen.mViewPager.getVisibility());
        // the strip's row shows its time on the screen, under the title bar
        OnMain.await(() -> screen.mViewPager.findViewById(R.id.recyclerView) != null);
        assertTrue(OnMain.get(() -> {
            RecyclerView list = (RecyclerView) screen.mViewPager.findViewById(R.id.recyclerView);
            View time = list.getChildAt(0).findViewById(R.id.id_time);
            return onScreen(screen, time) >= screen.titleBarCommon.getHeight();
        }));
        // the title bar's back shows its arrow, and the camera button, below the pages, its word
        assertNotNull(screen.backButton.getDrawable());
        assertTrue(OnMain.get(() -> onScreen(screen, screen.takePictureButton) > 0
                && screen.takePictureButton.getText().length() > 0));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The marker's centre over the result scale's cells, less the centre of the cell that the degree names (3: the first). */
    private static int offCell(View scale, int degree) {
        View marker = scale.findViewById(R.id.id_top);
        View cells = scale.findViewById(R.id.id_bottom_layout);
        int cell = scale.findViewById(R.id.id_1).getWidth();
        return marker.getLeft() + marker.getWidth() / 2 - (cells.getLeft() + cells.getPaddingLeft() + (degree - 3) * cell + cell / 2);
    }

    private static int swatch(View scale) {
        return ((ColorDrawable) scale.findViewById(R.id.id_need_change).getBackground()).getColor();
    }

    @Test
    public void aKeptStripsRowOpensItsResultWhoseSaveKeepsTheResultChosen() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OvulatePagerManager kept = storage();
        OvulatePaperDO strip = keptStrip(kept);
        ActivityController<OvulatePaperActivity> page = stripsPage();

        // the strip's row, as the cycle's list binds it
        OnMain.await(() -> page.get().mViewPager.findViewById(R.id.recyclerView) != null);
        View row = OnMain.get(() -> {
            RecyclerView list = (RecyclerView) page.get().mViewPager.findViewById(R.id.recyclerView);
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(holder, 0);
            return holder.itemView.findViewById(R.id.id_root);
        });
        OnMain.tap(row);
        ActivityController<OvulatePagerResultActivity> result = OnMain.buildStarted(OvulatePagerResultActivity.class);
        OvulatePagerResultActivity shown = result.get();
        View scale = shown.findViewById(R.id.id_result_view);

        // the result shows: the strip's time, and the marker over its degree's cell (degree 5: the third), in that cell's colour
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(strip.getShootTime()),
                ((TextView) shown.findViewById(R.id.tv_test_time)).getText().toString());
        OnMain.await(() -> scale.findViewById(R.id.id_1).getWidth() > 0 && Math.abs(offCell(scale, 5)) <= 1);
        assertEquals(shown.getResources().getColor(R.color.ovulate_color_3), (int) OnMain.get(() -> swatch(scale)));
        View save = shown.findViewById(R.id.btn_save);
        assertTrue("the save shows below the scale", OnMain.get(() -> save.getHeight() > 0 && save.getTop() >= scale.getBottom()));

        // the user drags the marker three cells on, to degree 8, and saves
        OnMain.run(() -> {
            View marker = scale.findViewById(R.id.id_top);
            float x = marker.getLeft() + marker.getWidth() / 2f;
            float y = marker.getTop() + marker.getHeight() / 2f;
            float to = x + 3 * scale.findViewById(R.id.id_1).getWidth();
            long down = SystemClock.uptimeMillis();
            scale.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            scale.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
            scale.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, to, y, 0));
            scale.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, to, y, 0));
        });
        assertEquals(shown.getResources().getColor(R.color.ovulate_color_6), (int) OnMain.get(() -> swatch(scale)));
        OnMain.tap(save);
        assertTrue("the save closes the result", shown.isFinishing());
        List<OvulatePaperDO> stored = kept.getPapersByShootTime(strip.getUserId(), strip.getShootTime());
        assertEquals(1, stored.size());
        assertEquals("the result chosen is kept", 8, stored.get(0).getDegree());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(result, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The first strip's row on the strips page, bound as the cycle's list binds it. */
    private static View stripRow(ActivityController<OvulatePaperActivity> page) throws InterruptedException {
        OnMain.await(() -> page.get().mViewPager.findViewById(R.id.recyclerView) != null);
        return OnMain.get(() -> {
            RecyclerView list = (RecyclerView) page.get().mViewPager.findViewById(R.id.recyclerView);
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(holder, 0);
            return holder.itemView;
        });
    }

    @Test
    public void aStripsRowStartsLoadingItsPicture() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        keptStrip(storage());
        ActivityController<OvulatePaperActivity> page = stripsPage();
        View row = stripRow(page);
        // the row's options give the loader only images it can find, so the picture's request is set
        assertTrue(OnMain.get(() -> ((LoaderImageView) row.findViewById(R.id.ovulatePagerImage)).getController() != null));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aLongPressOnAStripsRowOffersItsMenuAndOpensNoResult() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        keptStrip(storage());
        ActivityController<OvulatePaperActivity> page = stripsPage();
        OnMain.await(() -> page.get().mViewPager.findViewById(R.id.recyclerView) != null);
        View row = OnMain.get(() -> ((RecyclerView) page.get().mViewPager.findViewById(R.id.recyclerView))
                .getChildAt(0).findViewById(R.id.id_root));

        // the user holds the row past the long-press time, then lifts the finger
        long[] down = new long[1];
        OnMain.run(() -> {
            down[0] = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(down[0], down[0], MotionEvent.ACTION_DOWN, 10, 10, 0));
        });
        OnMain.passTime(ViewConfiguration.getLongPressTimeout() + 200);
        OnMain.run(() -> row.dispatchTouchEvent(MotionEvent.obtain(down[0], SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0)));
        OnMain.passTime(200);
        Dialog menu = OnMain.get(ShadowDialog::getLatestDialog);
        assertTrue("the row's menu shows", menu instanceof ItemListDialog && menu.isShowing());
        assertNull("the row's tap did not open the result", OnMain.started(OvulatePagerResultActivity.class));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aStripKeptEarlierTodayInAnEarlierHourOpensTheTimePickerOnItsMinute() throws Exception {
        // the phone's clock at a quarter past noon: a strip kept today at 11:45 is an hour back, at a later minute
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 + 15) * 60000L - System.currentTimeMillis() % 86400000L), "noon"));
        try {
            EventBus.getDefault().register(door);
            ToolRoutes.start();
            OvulatePaperDO strip = keptStrip(storage(), 0, 11, 45);
            ActivityController<OvulatePaperActivity> page = stripsPage();
            OnMain.tap(stripRow(page).findViewById(R.id.id_root));
            ActivityController<OvulatePagerResultActivity> result = OnMain.buildStarted(OvulatePagerResultActivity.class);

            OnMain.tap(result.get().findViewById(R.id.id_selected_layout));
            Dialog picker = OnMain.get(ShadowDialog::getLatestDialog);
            WheelView minutes = (WheelView) picker.findViewById(com.oblatia.framework.ui.R.id.pop_wv_right);
            assertEquals("45", OnMain.get(() -> minutes.getItems()[minutes.getCurrentItem()]));
            OnMain.tap(picker.findViewById(com.oblatia.framework.ui.R.id.dialog_btnOk));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(strip.getShootTime()),
                    ((TextView) result.get().findViewById(R.id.tv_test_time)).getText().toString());

            OnMain.closeAll(Arrays.<ActivityController<?>>asList(result, page));
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theCameraButtonOpensTheStripCamera() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        keptStrip(storage());
        ActivityController<OvulatePaperActivity> page = stripsPage();
        OnMain.run(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        assertEquals(View.VISIBLE, page.get().takePictureButton.getVisibility());
        OnMain.tap(page.get().takePictureButton);
        ActivityController<OvulatePaperShootActivity> camera = OnMain.buildStarted(OvulatePaperShootActivity.class);
        assertNotNull("the camera page shows its shutter", camera.get().findViewById(R.id.take_picture));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(camera, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** A picture in the phone's gallery, which the start loads for the album beside the shutter. */
    private static File galleryPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "strip-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 235, 235));
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreRows.install();
        MediaStoreRows.put(photo.getAbsolutePath(), "image/png", System.currentTimeMillis(), "Camera");
        return photo;
    }

    /** The strips page, its camera, and the clip page that the album beside the shutter opens. */
    private static List<ActivityController<?>> clipPageFromTheAlbum() throws Exception {
        ActivityController<OvulatePaperActivity> page = stripsPage();
        OnMain.run(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        OnMain.tap(page.get().takePictureButton);
        ActivityController<OvulatePaperShootActivity> camera = OnMain.buildStarted(OvulatePaperShootActivity.class);
        OnMain.await(() -> camera.get().photoPreview.isClickable());
        OnMain.tap(camera.get().photoPreview);
        ActivityController<OvulatePaperPhotoClipActivity> clip = OnMain.buildStarted(OvulatePaperPhotoClipActivity.class);
        return new ArrayList<>(Arrays.<ActivityController<?>>asList(clip, camera, page));
    }

    @Test
    public void aStripClippedFromTheAlbumWithNoPeriodRecordedAsksForThePeriodAndIsNotKept() throws Exception {
        EventBus.getDefault().register(door);
        galleryPhoto();
        ToolRoutes.start();
        OvulatePagerManager kept = storage();
        OvulatePaperDO strip = keptStrip(kept);
        List<ActivityController<?>> pages = clipPageFromTheAlbum();
        OvulatePaperPhotoClipActivity clip = (OvulatePaperPhotoClipActivity) pages.get(0).get();
        assertTrue("the commit shows below the clipped photo", OnMain.get(() -> onScreen(clip, clip.commitButton) >= 0));
        OnMain.tap(clip.commitButton);
        Dialog asked = OnMain.get(ShadowDialog::getLatestDialog);
        assertTrue("the commit asks for the period", asked instanceof ConfirmDialog && asked.isShowing());
        assertEquals(clip.getString(R.string.ovulatepager_photo_clip_dialog_content), OnMain.get(() ->
                ((TextView) asked.findViewById(com.oblatia.framework.ui.R.id.tvContent)).getText().toString()));
        OnMain.tap(asked.findViewById(com.oblatia.framework.ui.R.id.btnOK));
        assertTrue("the clip page closes", clip.isFinishing());
        assertNull("no strip to read", OnMain.started(OvulatePagerResultActivity.class));
        assertEquals("only the strip kept before", 1, kept.getPapersToUpload(strip.getUserId()).size());

        OnMain.closeAll(pages);
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theClipPagesAlbumPickOpensThePickerWhosePhotoItTakesAndWhoseCancelClosesIt() throws Exception {
        EventBus.getDefault().register(door);
        // a gallery row whose file is not on the phone: the clip page takes its path but hands no file to the
        // image loader, whose native decoder (Fresco's) this machine does not have
        String gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getPath();
        MediaStoreRows.install();
        MediaStoreRows.put(gone, "image/jpeg", System.currentTimeMillis(), "Camera");
        ToolRoutes.start();
        keptStrip(storage());
        List<ActivityController<?>> pages = clipPageFromTheAlbum();
        OvulatePaperPhotoClipActivity clip = (OvulatePaperPhotoClipActivity) pages.get(0).get();

        // the page came with no photo: its own album pick opened the picker, on the gallery the start loaded
        ActivityController<PhotoActivity> picker = OnMain.buildStarted(PhotoActivity.class);
        pages.add(0, picker);
        PhotoController gallery = PhotoController.getInstance();
        OnMain.await(() -> !gallery.getAllPhotos().isEmpty() && gone.equals(gallery.getAllPhotos().get(0).Url));
        GridView grid = (GridView) picker.get().findViewById(com.oblatia.framework.ui.R.id.framework_photo_grid);
        OnMain.run(() -> grid.performItemClick(null, 0, 0));
        OnMain.tap(picker.get().findViewById(com.oblatia.framework.ui.R.id.framework_photo_done));
        assertTrue("done closes the picker", picker.get().isFinishing());
        Field path = OvulatePaperPhotoClipActivity.class.getDeclaredField("imagePath");
        path.setAccessible(true);
        assertEquals("the clip page took the photo picked", gone, path.get(clip));
        assertFalse(clip.isFinishing());

        // the page's re-choose opens the picker again, left without a photo: the clip page closes
        OnMain.tap(clip.findViewById(R.id.reSearch));
        ActivityController<PhotoActivity> again = OnMain.buildStarted(PhotoActivity.class);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(again));
        assertTrue("the cancel closes the clip page", clip.isFinishing());

        OnMain.closeAll(pages);
        OnMain.await(() -> door.events.get() > 0);
    }
}
