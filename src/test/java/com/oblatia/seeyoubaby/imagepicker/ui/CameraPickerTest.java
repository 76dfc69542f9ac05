/*
 * Drives the camera picker end to end under Robolectric. Each picker test starts the app through
 * OnMain and opens the picker the way the record home does, via the media service. It then builds
 * MatisseItemCameraActivity from the very intent that service fired, taps views, and polls
 * conditions until the expected state appears. Helpers find the album's grid among nested
 * fragments, locate a mode on the TextModeSelector by probing x positions, and synthesize a
 * down/up touch pair. Every test closes the activities it built through OnMain.closeAll, and the
 * @After step then unregisters the bus listener and calls OnMain.endProcess.
 */
package com.oblatia.seeyoubaby.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.AllPreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.SimplePreviewActivity;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.MediaSelectionItemFragment;
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.AlbumFragment;
import com.oblatia.seeyoubaby.imagepicker.ui.fragment.PhotoFragment;
import com.oblatia.seeyoubaby.imagepicker.ui.view.TextModeSelector;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The camera picker as the record home opens it through the bus ("ImagePickerProtocol",
 * showAllMedia4BabyHome): album, short-video and photo tabs, the album first with the phone's
 * pictures and videos; a tap on the photo mode turns the pager to the photo tab, which asks for the
 * camera first, and its button, once the camera is granted, takes the request away; with no photo
 * taken, its close button closes the picker. Refused there, the media question names what is still
 * missing and its OK opens the app's page in the system settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CameraPickerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Registered on the default EventBus in openThePicker; the first two tests wait for its events
     * counter to rise above zero after closing their activities.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Runs after every test, including the last one, which never calls openThePicker and so never
     * registers door.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Walks the activity's fragments to the AlbumFragment, then through its child fragments, and
     * returns the first MediaSelectionItemFragment whose view exists. It returns null while the
     * grid is not yet built, which is why callers poll it inside OnMain.await instead of asserting
     * once.
     */
    private static MediaSelectionItemFragment grid(FragmentActivity picker) {
        for (Fragment tab : picker.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AlbumFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof MediaSelectionItemFragment && child.getView() != null) {
                        return (MediaSelectionItemFragment) child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reduces items to their ids so the grid's order can be compared with the ids
     * MediaStoreRows.put returned, in a single assertion.
     */
    private static List<Long> ids(List<Item> items) {
        List<Long> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Where the selector shows its mode at this index (the modes lie side by side). */
    private static float xOf(TextModeSelector modes, int index) {
        // Scans rightward one pixel at a time from the selector's centre. The first x that indexAt
        // maps to the wanted index is the near edge of that mode, and adding 2 keeps the tap
        // inside it rather than on the boundary. Points between modes throw and are skipped; if no
        // x matches, the AssertionError below ends the test.
        for (float x = modes.getWidth() / 2f; x < modes.getWidth(); x++) {
            try {
                if (modes.indexAt(x) == index) {
                    return x + 2;
                }
            } catch (Exception between) {
                // a point between two modes
            }
        }
        throw new AssertionError("the selector shows no mode " + index);
    }

    /** A finger's tap on the selector at x, as the touch screen delivers it. */
    private static void tapAt(View view, float x) {
        // Down and up share the same down time, so they form one gesture, with the up 50 ms later
        // at the same point in the vertical middle of the view.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // MotionEvent.obtain takes events from a pool, so both are returned after dispatch.
        down.recycle();
        up.recycle();
    }

    /**
     * Both controllers are set by openThePicker and closed by each picker test at its end, with
     * home last.
     */
    private ActivityController<FragmentActivity> home;
    private ActivityController<MatisseItemCameraActivity> picker;

    /** Starts the app and opens the camera picker as the record home does, through the bus. */
    private void openThePicker() throws InterruptedException {
        // Registered before the app starts; unregistered in endTheProcess.
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Lets 2000 ms pass after the launcher start before the host activity is built; the last
        // test waits the same amount.
        OnMain.passTime(2000);
        home = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        // The media service does not show the picker itself but fires an intent. OnMain.started
        // hands that intent back so Robolectric can build the picker from it, extras included.
        OnMain.run(() -> ModuleManager.getMedia().showAllMedia4BabyHome(home.get(), 7));
        Intent intent = OnMain.started(MatisseItemCameraActivity.class);
        // A null here means the service never started MatisseItemCameraActivity, so nothing
        // further can run.
        assertNotNull("the bus's picker service opened the camera picker", intent);
        picker = OnMain.get(() -> Robolectric.buildActivity(MatisseItemCameraActivity.class, intent).setup());
    }

    /** A tap on the selector's photo mode; the photo tab shows its permission layout. */
    private PhotoFragment turnToThePhotoTab(CustomViewPager pages) throws InterruptedException {
        // Index 2 is the photo mode, matching the pager's third page. The pager turns
        // asynchronously, so the method waits for the current item, then for the fragment's view
        // and its prompt, before returning.
        TextModeSelector modes = OnMain.get(() -> (TextModeSelector) picker.get().findViewById(R.id.tab_mode));
        OnMain.run(() -> tapAt(modes, xOf(modes, 2)));
        OnMain.await(() -> pages.getCurrentItem() == 2);
        // getItem(2) on the adapter returns the photo page's fragment; the cast fails if the third
        // page is not a PhotoFragment.
        PhotoFragment photo = OnMain.get(() -> (PhotoFragment) ((FragmentsPagerAdapter) pages.getAdapter()).getItem(2));
        OnMain.await(() -> photo.getView() != null && photo.getView().findViewById(R.id.prompt) != null);
        return photo;
    }

    @Test
    public void theRecordHomesPickerOpensOnTheAlbumWithVideosAndTurnsToThePhotoTab() throws Exception {
        // Only the rows installed here are listed: one picture and one video. The video's 2000
        // against the picture's 1000 makes it the newer, so it is expected first.
        MediaStoreRows.install();
        long picture = MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
        long video = MediaStoreRows.put("/sdcard/DCIM/Camera/b.mp4", "video/mp4", 2000, "Camera");
        openThePicker();
        CustomViewPager pages = OnMain.get(() -> (CustomViewPager) picker.get().findViewById(R.id.viewPager));

        OnMain.await(() -> pages.getAdapter() != null);
        // Three pages: album, short video and photo.
        assertEquals("album, short video, photo", 3, (int) OnMain.get(() -> pages.getAdapter().getCount()));
        assertEquals("the album first", 0, (int) OnMain.get(pages::getCurrentItem));
        // Media loads after setup, so the grid is polled until it exists and holds both rows.
        OnMain.await(() -> grid(picker.get()) != null && grid(picker.get()).getMediaItems().size() == 2);
        assertEquals("pictures and videos, newest first", Arrays.asList(video, picture),
                OnMain.get(() -> ids(grid(picker.get()).getMediaItems())));

        PhotoFragment photo = turnToThePhotoTab(pages);
        TextView prompt = OnMain.get(() -> (TextView) photo.getView().findViewById(R.id.prompt));
        // The prompt text must contain the fixed camera phrase checked here, proving the
        // permission layout is what the tab shows.
        assertTrue("the photo tab asks for the camera before it shoots", prompt.getText().toString().contains("拍摄照片"));

        // Granted in the system's settings, the layout's button (through the click aspect) asks again and goes.
        OnMain.run(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(photo.getPermissions()));
        // The grant covers exactly photo.getPermissions(), the list the tab checks, so the
        // button's second check passes and the tab drops its permission layout.
        OnMain.tap(OnMain.get(() -> photo.getView().findViewById(R.id.shoot_permission_btn_ok)));
        // Waits for the prompt to leave the view tree, the sign that the tab stopped asking.
        OnMain.await(() -> photo.getView().findViewById(R.id.prompt) == null);

        // With no photo taken, the tab's close button (PhotoFragment$6, through the click aspect) leaves the picker.
        OnMain.tap(OnMain.get(() -> photo.getView().findViewById(R.id.btn_close)));
        // With no photo taken, the close tap must leave the picker finishing.
        assertTrue("the close button closes the picker", OnMain.get(() -> picker.get().isFinishing()));

        // Closing both activities must post at least one event that door counts, hence the wait on
        // its counter.
        OnMain.closeAll(Arrays.asList(picker, home));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aRefusalOnThePhotoTabNamesWhatIsStillMissingAndItsOkOpensTheAppsSettings() throws Exception {
        // No MediaStoreRows are installed here; this test only needs the photo tab.
        openThePicker();
        CustomViewPager pages = OnMain.get(() -> (CustomViewPager) picker.get().findViewById(R.id.viewPager));
        OnMain.await(() -> pages.getAdapter() != null);
        PhotoFragment photo = turnToThePhotoTab(pages);
        ShadowActivity shadow = Shadows.shadowOf(picker.get());
        // Drains any requests made during startup, so the next request read is the one the button
        // sends.
        while (OnMain.get(shadow::getNextStartedActivityForResult) != null) {
            // nothing asked yet
        }

        // The button asks the system for both; the user refuses both.
        OnMain.tap(OnMain.get(() -> photo.getView().findViewById(R.id.shoot_permission_btn_ok)));
        ShadowActivity.IntentForResult system = OnMain.get(shadow::getNextStartedActivityForResult);
        // A platform permission request carries the asked names under this extra. The reply reuses
        // those names with one int per name, and -1 is PackageManager.PERMISSION_DENIED, so the
        // two entries refuse both permissions.
        String[] asked = system.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The button asks for exactly the tab's permissions, in the tab's order.
        assertEquals(Arrays.asList(photo.getPermissions()), Arrays.asList(asked));
        Intent refused = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1});
        // Hands the refusal back as the result of that exact request intent, which is how the
        // activity learns the outcome.
        OnMain.run(() -> shadow.receiveResult(system.intent, Activity.RESULT_OK, refused));

        // The question names what is missing in the tab's order, with no separator left at its end.
        Dialog ask = ShadowDialog.getLatestDialog();
        // A refusal must leave a showing BabyDialog as the latest dialog.
        assertTrue("a refusal asks again", ask instanceof BabyDialog && ask.isShowing());
        String title = ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString();
        // endsWith pins both the order of the missing items and the absence of a trailing
        // separator after the last one.
        assertTrue(title, title.endsWith("需访问存储/相机"));
        assertEquals(picker.get().getString(R.string.bbj_permission_dialog_media_picker_photo),
                ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());

        // OK must open the system's app-details screen for this package, addressed by the
        // "package:" URI that action expects.
        OnMain.tap(ask.findViewById(R.id.btnOK));
        ShadowActivity.IntentForResult settings = OnMain.get(shadow::getNextStartedActivityForResult);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + picker.get().getPackageName(), settings.intent.getDataString());
        // The refusal leaves the tab still showing its prompt.
        assertNotNull("the tab still asks", OnMain.get(() -> photo.getView().findViewById(R.id.prompt)));
        OnMain.closeAll(Arrays.asList(picker, home));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Opens a single video from the album grid into AllPreviewActivity and checks the played-time
     * label as the player reports progress.
     */
    @Test
    public void aTappedVideosPreviewShowsThePlayedTimeAsItPlays() throws Exception {
        MediaStoreRows.install();
        MediaStoreRows.put("/sdcard/DCIM/Camera/b.mp4", "video/mp4", 2000, "Camera");
        openThePicker();
        OnMain.await(() -> grid(picker.get()) != null && grid(picker.get()).getMediaItems().size() == 1);
        // Measures and lays out the decor at 1080x1920 so the RecyclerView creates its cells; with
        // no layout, findViewHolderForAdapterPosition would return null.
        OnMain.run(() -> layOut(picker.get()));
        RecyclerView cells = OnMain.get(() -> (RecyclerView) grid(picker.get()).getView().findViewById(R.id.recyclerview));
        // The day's header, then the video.
        OnMain.tap(OnMain.get(() -> cells.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail)));
        // The tap only fires an intent, so the preview is built from it by hand, as the picker
        // was.
        Intent previewIntent = OnMain.started(AllPreviewActivity.class);
        assertNotNull("the tapped video opened the album's preview", previewIntent);
        ActivityController<AllPreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(AllPreviewActivity.class, previewIntent).setup());
        OnMain.await(() -> preview.get().findViewById(R.id.videoview) != null);

        // The player's progress tick, one second into the video.
        BaseVideoView player = OnMain.get(() -> (BaseVideoView) preview.get().findViewById(R.id.videoview));
        // Calls the progress callback directly with 1000 ms of 5000, and the label must read
        // 00:01.
        OnMain.run(() -> player.onProgress(1000, 5000));
        assertEquals("00:01", OnMain.get(() -> ((TextView) preview.get().findViewById(R.id.tv_video_play_current)).getText().toString()));
        OnMain.closeAll(Arrays.asList(preview, picker, home));
    }

    /**
     * Builds SimplePreviewActivity with no items handed over, as after a restored process.
     */
    @Test
    public void thePhotoPreviewRestoredAfterTheProcessEndedOpensEmpty() throws Exception {
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // A new process holds no photos handed over before.
        SimplePreviewActivity.setItems(null);
        ActivityController<SimplePreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(SimplePreviewActivity.class).setup());
        // With null items, the counter shows 0/0 rather than failing.
        assertEquals("0/0", OnMain.get(() -> ((TextView) preview.get().findViewById(R.id.tv_image_current)).getText().toString()));
        OnMain.closeAll(Arrays.asList(preview));
    }

    /**
     * A fixed 1080x1920 pass over the whole decor view; with no window attached, nothing else
     * would lay the views out.
     */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
