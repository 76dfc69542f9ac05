/*
 * Checks the core SDK's size and file helpers under Robolectric. It covers density conversions on
 * an xhdpi screen, objects saved and read back by key in the app's storage, and writing, copying,
 * reading and recursively deleting real files in the cache dir.
 */
package com.oblatia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SizeAndFileUtilsTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsByDensityRoundingToNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2f, DensityUtil.getDensity(context), 0f);
        // xhdpi gives a density of 2. So 10.4 dp becomes 20.8 px and rounds to 21, 10.25 dp
        // becomes 20.5 and also rounds to 21, and 9 px becomes 4.5 dp, which rounds to 5.
        assertEquals(21, DensityUtil.dip2px(context, 10.4f));
        assertEquals(21, DensityUtil.dp2px(context, 10.25f));
        assertEquals(5, DensityUtil.px2dip(context, 9f));
        // DisplayUtils.dipToPx must agree with DensityUtil for the same 8 dp input.
        assertEquals(DensityUtil.dip2px(context, 8f), DisplayUtils.dipToPx(context, 8f));
    }

    @Test
    public void objectsSavedUnderAKeyReadBackAndUnknownKeysGiveNull() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> queue = new ArrayList<>();
        queue.add(3);
        queue.add(5);
        // The key contains a slash, yet the list still reads back equal. A key that was never
        // written gives null rather than an exception.
        assertTrue(FileUtils.saveObject(context, queue, "unsend_queue_/12"));
        assertEquals(queue, FileUtils.readObject(context, "unsend_queue_/12"));
        assertNull(FileUtils.readObject(context, "never_saved"));
    }

    @Test
    public void copyAndRecursiveDeleteWorkOnRealFiles() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdk_files");
        File src = new File(dir, "a/src.txt");
        assertTrue(FileUtils.writeFile(src.getPath(), "hello", null));
        File dst = new File(dir, "b/dst.txt");
        // copyFile writes into b/, a sibling folder of the source, and reading the copy back shows
        // the content arrived intact.
        assertTrue(FileUtils.copyFile(src, dst));
        assertEquals("hello", FileUtils.readFile(dst));
        assertTrue(FileUtils.isFileValid(dst.getPath()));
        // deleteDir removes the root along with both subfolders, which the exists() check then
        // confirms.
        assertTrue(FileUtils.deleteDir(dir.getPath()));
        assertFalse(dir.exists());
        // Both / and : become underscores, and the extension is kept.
        assertEquals("x_y_z.mp4", FileUtils.toSafeFileName("x/y:z.mp4"));
    }
}
