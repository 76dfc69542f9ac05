package com.oblatia.seeyoubaby.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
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
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The camera picker as the record home opens it through the bus ("ImagePickerProtocol",
 * showAllMedia4BabyHome): album, short-video and photo tabs, the album first with the phone's
 * pictures and videos; a tap on the photo mode turns the pager to the photo tab, which asks for the
 * camera first, and its button, once the camera is granted, takes the request away; with no photo
 * taken, its close button closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CameraPickerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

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

    private static List<Long> ids(List<Item> items) {
        List<Long> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Where the selector shows its mode at this index (the modes lie side by side). */
    private static float xOf(TextModeSelector modes, int index) {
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
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void theRecordHomesPickerOpensOnTheAlbumWithVideosAndTurnsToThePhotoTab() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        MediaStoreRows.install();
        long picture = MediaStoreRows.put("/sdcard/DCIM/Camera/a.jpg", "image/jpeg", 1000, "Camera");
        long video = MediaStoreRows.put("/sdcard/DCIM/Camera/b.mp4", "video/mp4", 2000, "Camera");
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ActivityController<FragmentActivity> home = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        OnMain.run(() -> ModuleManager.getMedia().showAllMedia4BabyHome(home.get(), 7));
        Intent intent = OnMain.started(MatisseItemCameraActivity.class);
        assertNotNull("the bus's picker service opened the camera picker", intent);
        ActivityController<MatisseItemCameraActivity> picker = OnMain.get(() -> Robolectric.buildActivity(MatisseItemCameraActivity.class, intent).setup());
        CustomViewPager pages = OnMain.get(() -> (CustomViewPager) picker.get().findViewById(R.id.viewPager));

        OnMain.await(() -> pages.getAdapter() != null);
        assertEquals("album, short video, photo", 3, (int) OnMain.get(() -> pages.getAdapter().getCount()));
        assertEquals("the album first", 0, (int) OnMain.get(pages::getCurrentItem));
        OnMain.await(() -> grid(picker.get()) != null && grid(picker.get()).getMediaItems().size() == 2);
        assertEquals("pictures and videos, newest first", Arrays.asList(video, picture),
                OnMain.get(() -> ids(grid(picker.get()).getMediaItems())));

        TextModeSelector modes = OnMain.get(() -> (TextModeSelector) picker.get().findViewById(R.id.tab_mode));
        OnMain.run(() -> tapAt(modes, xOf(modes, 2)));
        OnMain.await(() -> pages.getCurrentItem() == 2);
        PhotoFragment photo = OnMain.get(() -> (PhotoFragment) ((FragmentsPagerAdapter) pages.getAdapter()).getItem(2));
        OnMain.await(() -> photo.getView() != null && photo.getView().findViewById(R.id.prompt) != null);
        TextView prompt = OnMain.get(() -> (TextView) photo.getView().findViewById(R.id.prompt));
        assertTrue("the photo tab asks for the camera before it shoots", prompt.getText().toString().contains("拍摄照片"));

        // Granted in the system's settings, the layout's button (through the click aspect) asks again and goes.
        OnMain.run(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(photo.getPermissions()));
        OnMain.tap(OnMain.get(() -> photo.getView().findViewById(R.id.shoot_permission_btn_ok)));
        OnMain.await(() -> photo.getView().findViewById(R.id.prompt) == null);

        // With no photo taken, the tab's close button (PhotoFragment$6, through the click aspect) leaves the picker.
        OnMain.tap(OnMain.get(() -> photo.getView().findViewById(R.id.btn_close)));
        assertTrue("the close button closes the picker", OnMain.get(() -> picker.get().isFinishing()));

        OnMain.closeAll(Arrays.asList(picker, home));
        OnMain.await(() -> door.events.get() > 0);
    }
}
