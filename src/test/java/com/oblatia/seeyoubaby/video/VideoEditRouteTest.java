package com.oblatia.seeyoubaby.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import server.AppServerRule;

/**
 * The video editor as the record tab and the picker's video tab open it (`/video/edit` with "video_edit_params",
 * through the app's router, which carries it as JSON): each video plays over its frame slider, which keeps at most
 * three minutes; the handles choose the part kept, Next goes on to the next video, and Done hands the picked media,
 * their videos cropped, on and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class VideoEditRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private SelectedItem fourMinutes;
    private SelectedItem oneMinute;

    @Before
    public void startTheApp() throws Exception {
        fourMinutes = video("four-minutes.mp4", 240000);
        oneMinute = video("one-minute.mp4", 60000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 0));
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /** A picked video of the phone, as the picker hands it on: its file, its media store uri, picked on the 14th. */
    private static SelectedItem video(String name, long duration) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        SelectedItem item = new SelectedItem(1, file.getAbsolutePath(), "14", true);
        item.uri = Uri.fromFile(file);
        for (String source : new String[]{item.path, item.uri.toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(duration));
        }
        return item;
    }

    /**
     * Opens the editor as the record tab does (from 1, the videos by path) or the picker's video tab (from 3, by
     * uri), on the picked videos.
     */
    private static ActivityController<VideoEditActivity> openTheEditor(int from, SelectedItem... videos) throws Exception {
        VideoEditTransferObject transfer = new VideoEditTransferObject();
        transfer.from = from;
        transfer.videoList = new ArrayList<>();
        for (SelectedItem item : videos) {
            transfer.videoList.add(from == 3 ? item.uri.toString() : item.path);
        }
        transfer.recordTransferObject = SelectedItem.from(Arrays.asList(videos));
        HashMap<String, Object> args = new HashMap<>();
        args.put("video_edit_params", transfer);
        args.put("video_is_from_editor_record_page", false);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/video/edit", args));
        return OnMain.buildStarted(VideoEditActivity.class);
    }

    /** The part of the video at path that the editor keeps for the record: its crop start and end. */
    private static long[] keptPart(VideoEditActivity editor, String path) {
        return OnMain.get(() -> {
            VideoEditTransferObject edited = ViewModelProviders.of(editor).get(VideoEditViewModel.class).getTransferObject();
            SelectedItem item = edited.getVideoItem(path);
            return new long[]{item.getCropStartTime(), item.getCropEndTime()};
        });
    }

    private static String text(VideoEditActivity editor, int id) {
        return OnMain.get(() -> ((TextView) editor.findViewById(id)).getText().toString());
    }

    /** A finger on the slider's left handle, moved dx pixels to the right and let go. */
    private static void dragLeftHandle(VideoEditActivity editor, float dx) throws InterruptedException {
        View handle = editor.findViewById(R.id.left);
        long down = SystemClock.uptimeMillis();
        OnMain.run(() -> {
            handle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        });
        OnMain.passTime(300);
    }

    @Test
    public void theHandleChoosesThePartKeptAndDoneHandsItOn() throws Exception {
        ActivityController<VideoEditActivity> controller = openTheEditor(1, fourMinutes);
        VideoEditActivity editor = controller.get();
        assertEquals("a record keeps at most three minutes", "Kept: 03:00", text(editor, R.id.tv_video_edit_kept));
        assertEquals("one video: the button ends the editing", "Done", text(editor, R.id.tv_video_edit_next));

        int edge = editor.getResources().getDimensionPixelSize(R.dimen.bbj_video_slider_edge_width);
        int sliderWidth = editor.getResources().getDisplayMetrics().widthPixels - 2 * edge;
        dragLeftHandle(editor, sliderWidth / 4f);
        assertEquals("a quarter of the slider is cut from the start", "Kept: 02:15", text(editor, R.id.tv_video_edit_kept));

        OnMain.tap(editor.findViewById(R.id.tv_video_edit_next));
        assertArrayEquals(new long[]{45000, 180000}, keptPart(editor, fourMinutes.path));
        assertTrue("the editor closes", OnMain.get(editor::isFinishing));
        OnMain.closeAll(Collections.singletonList(controller));
    }

    @Test
    public void nextGoesOnToTheNextVideoAndAShortOneIsKeptWhole() throws Exception {
        ActivityController<VideoEditActivity> controller = openTheEditor(3, fourMinutes, oneMinute);
        VideoEditActivity editor = controller.get();
        assertEquals("Next", text(editor, R.id.tv_video_edit_next));

        OnMain.tap(editor.findViewById(R.id.tv_video_edit_next));
        assertArrayEquals(new long[]{0, 180000}, keptPart(editor, fourMinutes.uri.toString()));
        assertEquals("Kept: 01:00", text(editor, R.id.tv_video_edit_kept));
        assertEquals("Done", text(editor, R.id.tv_video_edit_next));
        assertFalse("the editor stays for the second video", OnMain.get(editor::isFinishing));

        OnMain.tap(editor.findViewById(R.id.tv_video_edit_next));
        assertArrayEquals(new long[]{0, 60000}, keptPart(editor, oneMinute.uri.toString()));
        assertTrue(OnMain.get(editor::isFinishing));
        OnMain.closeAll(Collections.singletonList(controller));
    }
}
