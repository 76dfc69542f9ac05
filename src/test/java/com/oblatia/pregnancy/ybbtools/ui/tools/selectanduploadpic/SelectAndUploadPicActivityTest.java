/*
 * Drives the tool dock's photo picker from files to callback. Two small PNGs are written to the
 * app's files directory and registered as media rows two days apart. The picker is then opened
 * with a callback that collects both the chosen models and the compressed paths. The test waits
 * for the grouped list, checks the newest day's photo, reads the title bar's count and confirms.
 * The media rows are in place before the picker starts, and the test awaits its list only until
 * both day groups are there.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.imagepicker.MediaStoreRows;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The photo upload as the tools' navigator opens it (startSelectPic, ybbtools' own picker): the
 * phone's photos grouped by day, newest first; a photo checked and confirmed reaches the caller,
 * then its compressed copy for the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class SelectAndUploadPicActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /**
     * Writes a 40 by 30 bitmap of one solid colour as PNG and returns its absolute path. PNG is
     * lossless, so the 100 quality changes nothing. The path is the same string later compared
     * with PhotoModel.Url.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 160, 120));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void photosShowByDayAndTheCheckedOneReachesTheCallerCompressed() throws Exception {
        // One day in milliseconds is 24 × 3600 × 1000 = 86,400,000. The rows below sit at 20000
        // and 20002 days from the epoch, so they fall on separate days and the second is the
        // newer.
        long day = 24L * 3600 * 1000;
        String older = photo("older.png");
        String newer = photo("newer.png");
        MediaStoreRows.install();
        MediaStoreRows.put(older, "image/png", 20000 * day, "Camera");
        MediaStoreRows.put(newer, "image/png", 20002 * day, "Camera");
        ToolRoutes.start();

        // Both lists are filled from the picker's callback: chosen gets the models, and compressed
        // gets the paths of the written copies, which is what the test waits on last.
        List<PhotoModel> chosen = new ArrayList<>();
        List<String> compressed = new ArrayList<>();
        PhotoSelectCallback caller = new PhotoSelectCallback() {
            @Override
            public void onResultSelect(List<PhotoModel> photos) {
                chosen.addAll(photos);
            }

            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                compressed.addAll(paths);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startSelectPic(app, false, 1, caller));
        ActivityController<SelectAndUploadPicActivity> picker = OnMain.buildStarted(SelectAndUploadPicActivity.class);
        ListView days = OnMain.get(() -> (ListView) picker.get().findViewById(R.id.listview));
        // Two adapter rows are expected, one per day, because the photos are two days apart. The
        // count is polled rather than read once, since the list is only awaited after the picker
        // starts.
        OnMain.await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);

        // The newest day first; its photo's check mark chooses it.
        GridView newestDay = OnMain.get(() -> (GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.gridview));
        // Row 0 is built fresh with a null convert view. Its grid's first item being the newer
        // file shows the newest-first order.
        assertEquals(newer, OnMain.get(() -> ((PhotoModel) newestDay.getAdapter().getItem(0)).Url));
        // The check box comes from a cell the grid's adapter builds on the spot, so no measure or
        // layout pass is needed to reach it.
        View check = OnMain.get(() -> newestDay.getAdapter().getView(0, null, newestDay).findViewById(R.id.chk));
        OnMain.tap(check);
        String upload = OnMain.get(() -> picker.get().titleBarCommon.getRightTextView().getText().toString());
        assertTrue("the upload button counts one of one: " + upload, upload.endsWith("(1/1)"));

        OnMain.tap(picker.get().titleBarCommon.getRightTextView());
        // The compressed path is the last thing awaited. Once it is there, the chosen list is read
        // too, and the one check should give one model and one compressed file.
        OnMain.await(() -> !compressed.isEmpty());
        assertEquals(1, chosen.size());
        assertEquals(newer, chosen.get(0).Url);
        assertEquals(1, compressed.size());
        // A non-empty file at the returned path shows the copy was actually written, not just
        // named.
        assertTrue("the compressed copy is written", new File(compressed.get(0)).length() > 0);
        assertTrue("and the picker is closed", OnMain.get(() -> picker.get().isFinishing()));
    }
}
