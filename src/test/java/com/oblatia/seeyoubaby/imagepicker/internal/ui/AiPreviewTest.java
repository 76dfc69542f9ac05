/*
 * Checks that the media module's showAiPreviewPicture, called from a plain FragmentActivity,
 * starts AiPreviewActivity. The test builds that activity from the started intent and reads its
 * views. The pager's adapter must hold one page whose item carries the path passed in, both picker
 * toolbars must be GONE and only the back bar VISIBLE. No media store rows are installed; the path
 * reaches the preview through the intent alone.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.PreviewPagerAdapter;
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

import java.util.Arrays;

import server.AppServerRule;

/**
 * The photo recognition's preview, as the record tab's AI album opens it through the bus
 * ("ImagePickerProtocol", showAiPreviewPicture): the one picture, under the back bar alone (no
 * picker bars).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AiPreviewTest {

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
     * Looks the view up on the preview activity and reads its visibility in a single OnMain.get
     * call.
     */
    private static int visibility(ActivityController<AiPreviewActivity> preview, int id) {
        return OnMain.get(() -> preview.get().findViewById(id).getVisibility());
    }

    @Test
    public void itShowsThePictureUnderItsBackBarAlone() throws Exception {
        // Pauses the shadow Choreographer, so frame callbacks do not fire by themselves during the
        // test.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<FragmentActivity> caller = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());

        // The file need not exist; the assertions below read the path back only from the adapter's
        // item.
        OnMain.run(() -> ModuleManager.getMedia().showAiPreviewPicture(caller.get(), "/sdcard/DCIM/Camera/face.jpg", 2));
        Intent previewIntent = OnMain.started(AiPreviewActivity.class);
        assertNotNull("the bus's picker service opened the preview", previewIntent);
        ActivityController<AiPreviewActivity> preview = OnMain.get(() -> Robolectric.buildActivity(AiPreviewActivity.class, previewIntent).setup());
        ViewPager pages = OnMain.get(() -> (ViewPager) preview.get().findViewById(R.id.pager));
        PreviewPagerAdapter shown = OnMain.get(() -> (PreviewPagerAdapter) pages.getAdapter());
        // A single page: the preview does not page through an album here.
        assertEquals(1, (int) OnMain.get(shown::getCount));
        assertEquals("/sdcard/DCIM/Camera/face.jpg", OnMain.get(() -> shown.getMediaItem(0).filepath));
        // GONE, not INVISIBLE, so the picker bars take no room around the picture.
        assertEquals(View.GONE, visibility(preview, R.id.top_toolbar));
        assertEquals(View.GONE, visibility(preview, R.id.bottom_toolbar));
        assertEquals(View.VISIBLE, visibility(preview, R.id.top_toolbar_back));

        // Closes both activities this test built.
        OnMain.closeAll(Arrays.asList(preview, caller));
    }
}
