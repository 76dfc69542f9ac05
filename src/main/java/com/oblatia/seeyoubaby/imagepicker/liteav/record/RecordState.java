/*
 * Drives one shared TXUGCRecord through a small state machine: a successful startRecord moves IDLE
 * to STARTED, stopRecord pauses into PAUSED, the next startRecord resumes into RESUMED, and
 * onRecordComplete or deleting every part returns to IDLE. The recorder is created lazily by
 * startCameraPreview, so setConfig and setVideoView must come first; a startRecord before any
 * preview gets START_RECORD_ERR_NOT_INIT. Recorder callbacks update state and videoPath here and
 * are then passed to whichever VideoRecordListener is bound. Only release drops the recorder, its
 * parts, the listener and the view.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera tabs' one recorder over LiteAV's TXUGCRecord: MatisseItemCameraActivity resets it when
 * it opens and releases it when it closes; the visible tab binds its config, preview view and
 * listener to it. A video is recorded in parts (pause and go on), and finishing joins them into the
 * file that onRecordComplete reports.
 */
public class RecordState implements TXRecordCommon.ITXVideoRecordListener {
    /**
     * stopRecord treats RESUMED like STARTED; it differs only in showing that at least one pause
     * came before.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RESUMED = 3;
    /**
     * The value startRecord returns when recording began or resumed; any other value is the SDK's
     * error code and leaves state unchanged.
     */
    public static final int START_SUCCESS = TXRecordCommon.START_RECORD_OK;

    /**
     * Created eagerly and shared by every camera tab, so its fields carry over from tab to tab
     * until reset or release.
     */
    private static final RecordState instance = new RecordState();

    private RecordConfig config;
    private CustomTXCloudVideoView videoView;
    private VideoRecordListener listener;
    private TXUGCRecord recorder;
    private int state = STATE_IDLE;
    private String videoPath;
    /**
     * Starts on the front camera and is flipped by switchCamera; neither reset nor release
     * restores it, so the next preview opens the last chosen side.
     */
    private boolean frontCamera = true;
    /**
     * Set only after startCameraCustomPreview, so stopCameraPreview asks the recorder to stop only
     * a preview this object started.
     */
    private boolean previewing;

    public static RecordState getInstance() {
        return instance;
    }

    /**
     * Keeps the recorder, view and listener; because config becomes null, startCameraPreview does
     * nothing until setConfig is called again.
     */
    public void reset() {
        state = STATE_IDLE;
        videoPath = null;
        config = null;
    }

    /**
     * The preview is stopped before the recorder is released, all recorded parts are deleted, and
     * this object stops being the recorder's listener, so no callback reaches it afterwards; the
     * next preview builds a new recorder.
     */
    public void release() {
        stopCameraPreview();
        if (recorder != null) {
            recorder.getPartsManager().deleteAllParts();
            recorder.setVideoRecordListener(null);
            recorder.release();
            recorder = null;
        }
        listener = null;
        videoView = null;
        state = STATE_IDLE;
    }

    public TXUGCRecord getRecorder() {
        return recorder;
    }

    public RecordConfig getConfig() {
        return config;
    }

    public void setConfig(RecordConfig config) {
        this.config = config;
    }

    public void setVideoView(CustomTXCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public void setVideoRecordListener(VideoRecordListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public TXUGCPartsManager getPartsManager() {
        // Null until the first startCameraPreview has created the recorder.
        return recorder == null ? null : recorder.getPartsManager();
    }

    public void startCameraPreview() {
        // Without a view to draw into or a config for duration and aspect ratio, the call is
        // ignored.
        if (videoView == null || config == null) {
            return;
        }
        if (recorder == null) {
            // Created once and reused by later previews; this object becomes its listener, so its
            // callbacks update state here.
            recorder = TXUGCRecord.getInstance(videoView.getContext().getApplicationContext());
            recorder.setVideoRecordListener(this);
        }
        // A running preview is stopped first, so a restart uses the new camera side and config.
        stopCameraPreview();
        TXRecordCommon.TXUGCCustomConfig custom = new TXRecordCommon.TXUGCCustomConfig();
        custom.isFront = frontCamera;
        custom.touchFocus = false;
        custom.videoResolution = TXRecordCommon.VIDEO_RESOLUTION_720_1280;
        custom.videoFps = 25;
        custom.videoGop = 3;
        custom.videoBitrate = 4800;
        // Both durations are in milliseconds; a config with durationMs 15000 sets maxDuration to
        // 15 s.
        custom.minDuration = 1000;
        custom.maxDuration = config.durationMs;
        recorder.setAspectRatio(config.aspectRatio);
        recorder.startCameraCustomPreview(custom, videoView);
        previewing = true;
    }

    public void stopCameraPreview() {
        if (recorder != null && previewing) {
            recorder.stopCameraPreview();
        }
        previewing = false;
    }

    /** Starts the first part into path, or goes on after a pause; START_SUCCESS when it runs. */
    public int startRecord(Activity activity, String path) {
        // Before any preview there is no recorder, so the SDK's not-initialised code is returned
        // and state stays as it was.
        if (recorder == null) {
            return TXRecordCommon.START_RECORD_ERR_NOT_INIT;
        }
        int result;
        int next;
        // A paused recording resumes into a new part and path is ignored, so videoPath stays the
        // first path; otherwise path becomes the output, with a cover image at path plus .jpg,
        // e.g. /x/v.mp4 gives /x/v.mp4.jpg.
        if (state == STATE_PAUSED) {
            result = recorder.resumeRecord();
            next = STATE_RESUMED;
        } else {
            videoPath = path;
            result = recorder.startRecord(path, path + ".jpg");
            next = STATE_STARTED;
        }
        // State advances only on success, so after a failed start or resume the caller can retry
        // from the same state.
        if (result == START_SUCCESS) {
            state = next;
        }
        return result;
    }

    /** Pauses a running recording; the parts so far stay. */
    public void stopRecord() {
        // Only a running recording is paused; a call while IDLE or already PAUSED does nothing.
        if (recorder != null && (state == STATE_STARTED || state == STATE_RESUMED)) {
            recorder.pauseRecord();
            state = STATE_PAUSED;
        }
    }

    /** Joins the parts into the video file; onRecordComplete reports it. */
    public void finishRecording() {
        // State is not changed here; it returns to IDLE only when the SDK calls onRecordComplete.
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    public void switchCamera() {
        // The flag flips even without a recorder, so the next preview opens the chosen camera.
        frontCamera = !frontCamera;
        if (recorder != null) {
            recorder.switchCamera(frontCamera);
        }
    }

    /**
     * When the removed part was the only one left, state goes back to IDLE, so the next
     * startRecord begins a new file instead of resuming.
     */
    public void deleteLastPart() {
        TXUGCPartsManager parts = getPartsManager();
        if (parts == null) {
            return;
        }
        parts.deleteLastPart();
        List<String> left = parts.getPartsPathList();
        if (left == null || left.isEmpty()) {
            state = STATE_IDLE;
        }
    }

    /** Saves the preview's current frame as a JPEG at path; the listener gets path, or null. */
    public void takePhoto(final Activity activity, final String path, final MediaScanListener scanListener) {
        // Without a recorder the listener still gets its answer, null, at once and on the caller's
        // thread.
        if (recorder == null) {
            scanListener.onPhotoSaved(null);
            return;
        }
        recorder.snapshot(new TXRecordCommon.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                // Stays null when the SDK gives no bitmap or writing fails, and the listener then
                // gets null.
                String saved = null;
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                        saved = path;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final String result = saved;
                // The answer is posted to the activity's UI thread whichever thread delivered the
                // snapshot.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanListener.onPhotoSaved(result);
                    }
                });
            }
        });
    }

    @Override
    public void onRecordEvent(int event, android.os.Bundle bundle) {
        if (listener != null) {
            listener.onRecordEvent(event);
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        if (listener != null) {
            listener.onRecordProgress(milliSecond);
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // Completion always returns to IDLE; the joined file's path replaces videoPath only when
        // the SDK reports one, so a result without a path keeps the earlier path.
        state = STATE_IDLE;
        if (result.videoPath != null) {
            videoPath = result.videoPath;
        }
        if (listener != null) {
            listener.onRecordComplete(result);
        }
    }

    public interface VideoRecordListener {
        void onRecordEvent(int event);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordCommon.TXRecordResult result);
    }

    public interface MediaScanListener {
        void onPhotoSaved(String path);
    }
}
