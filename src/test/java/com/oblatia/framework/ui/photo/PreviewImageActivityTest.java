package com.oblatia.framework.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page's own pictures in the preview, opened with a delete listener: the title bar's delete
 * drops the picture in sight and tells the page its index (so the page drops the same one), and
 * deleting the last picture closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    @Test
    public void deleteDropsThePictureInSightTellsItsIndexAndTheLastOneCloses() throws Exception {
        // The app's frame monitor re-posts a frame on every frame: frames run as the clock moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        List<PreviewImageModel> images = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            PreviewImageModel image = new PreviewImageModel();
            image.url = app.getCacheDir() + "/" + name + ".jpg";
            images.add(image);
        }
        List<Integer> deleted = new ArrayList<>();
        OnMain.run(() -> PreviewImageActivity.enterActivity(app, true, false, 0, images, 2, deleted::add));
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PreviewImageActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(PreviewImageActivity.class, started).setup());
        PreviewImageActivity page = controller.get();
        View delete = OnMain.get(() -> page.titleBarCommon.getRightTextView());
        assertEquals("3/3", OnMain.get(() -> page.titleBarCommon.getTitle()));

        OnMain.tap(delete);
        assertEquals("[2]", deleted.toString());
        assertEquals("2/2", OnMain.get(() -> page.titleBarCommon.getTitle()));

        OnMain.tap(delete);
        OnMain.tap(delete);
        assertEquals("[2, 1, 0]", deleted.toString());
        assertTrue(OnMain.get(page::isFinishing));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
    }
}
