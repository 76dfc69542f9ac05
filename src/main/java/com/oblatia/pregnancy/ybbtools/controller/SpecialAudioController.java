/*
 * Records audio to an MP3 file in a "record" folder under the external cache directory, plays it
 * back and uploads it. The recorder, player, playing flag, timestamps, file name and executor are
 * static, so every instance shares one recording session. Only min belongs to each instance. Calls
 * are expected in the order startRecord, stopRecord, then playAudio or upload, and both of the
 * last two skip recordings shorter than min. Each step reports its outcome to the top web view
 * through the JS bridge; upload results reach report by way of mHandler.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.ui.BlankPermissioRequestActivity;
import com.oblatia.sdk.core.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * 录音
 */
public class SpecialAudioController extends PregnancyToolBaseController {


    /**
     * Evaluated once, at class load. reset deletes and recreates this folder, so it holds at most
     * the latest recording.
     */
    private static String FolderPath = ToolInjector.getContext().getExternalCacheDir() + "/record/";

    //上传成功
    private static final int UPLOAD_SUCCESS = 4;
    //上传失败
    private static final int UPLOAD_FAIL = 5;

    private static com.czt.mp3recorder.MP3Recorder mRecorder;
    private static MediaPlayer mediaPlayer;
    private static boolean isPlaying = false;
    /**
     * A single thread, so recording setup and playback setup run one at a time, in the order
     * submitted, off the caller's thread.
     */
    private static ExecutorService mExecutorService;
    private static long startTime;
    private static long endTime;
    private int min;
    private static String filePath = "";
    private static String fileName = "";

    /**
     * Upload callbacks post here instead of reporting directly, so their reports run on the thread
     * whose looper this Handler was bound to when the controller was built.
     */
    private final android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    // This fixed prefix is used when the message carries no String host. Otherwise
                    // the host from the success callback is used, so host "H" with file "a.mp3"
                    // gives "H/a.mp3".
                    String str = "http://audio-cdn.example/" + fileName;
                    if (msg.obj != null && msg.obj instanceof String) {
                        str = msg.obj.toString() + "/" + fileName;
                    }
                    report(0, "", str, "/uploadrecordaudio");
                    break;
                case UPLOAD_FAIL:
                    ToastUtils.showToast(FrameworkApplication.getContext(),
                            R.string.upload_fail);
                    // On failure, result carries the local file path instead of a URL.
                    report(-1, "上传失败", filePath, "/uploadrecordaudio");
                    break;
            }
        }
    };

    @Inject
    public SpecialAudioController() {
        File file = new File(FolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Created once for all instances; later constructions reuse it.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 开始录音
     */
    public void startRecord(int min) {
        // min is compared directly with a difference of currentTimeMillis values, so it acts as a
        // length in milliseconds.
        this.min = min;
        // Both times are cleared here; recordOperation sets the start and stopRecord the end, and
        // the length checks in playAudio and upload compare their difference with min.
        endTime = 0;
        startTime = 0;
        // && binds tighter than ||, so the audio check applies only from API 23, while the storage
        // check applies on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(FrameworkApplication.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(FrameworkApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // If permission is denied, only a toast is shown and nothing is reported through the
            // bridge.
            BlankPermissioRequestActivity.enterActivity(new BlankPermissioRequestActivity.PermissionResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                recordOperation();
                            }
                        });
                    } else {
                        ToastUtils.showToast(FrameworkApplication.getContext(), R.string.no_record_permission);
                    }
                }
            });
        } else {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    recordOperation();
                }
            });
        }
    }

    /**
     * 重置录音
     */
    private void reset() {
        // The recorder is stopped before its file is deleted below.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlaying = false;
                // The player is released and dropped here; if it was paused or finished, it is
                // left in place.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The previous recording is deleted first. The whole folder is then wiped and recreated,
        // so files left from earlier sessions go too.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = null;
        fileName = null;
        FileUtils.deleteDir(FolderPath);
        new File(FolderPath).mkdirs();
    }

    /**
     * 录音
     */
    private void recordOperation() {
        // reset runs while filePath still names the old file, and new names are assigned only
        // afterwards.
        reset();
        // For example, user id 42 at millis 1000 gives "tools-EL-android-42-1000.mp3".
        fileName = "tools-EL-android-" + getUserId() + "-" + System.currentTimeMillis() + ".mp3";
        filePath = FolderPath + fileName;
        try {
            mRecorder = new com.czt.mp3recorder.MP3Recorder(new File(filePath));
            mRecorder.start();
            // startTime is set only after start returns. If start throws, it stays 0 and -1 is
            // reported on /recordaudio.
            startTime = System.currentTimeMillis();
            report(0, "", "", "/recordaudio");
        } catch (Exception e) {
            report(-1, "初始化录音时，发生异常", "", "/recordaudio");
            e.printStackTrace();
        }
    }

    /**
     * JSBridge 反馈信息
     *
     * @param errorCode 0、成功  -1、失败
     * @param errorMsg  提示
     */
    private void report(int errorCode, String errorMsg, String result, String action) {
        // Sent as JSON, for example {"errorCode":0,"errorMsg":"","result":""}, to the top web view
        // under the action path.
        Map<String, Object> report = new HashMap<>();
        report.put("errorCode", errorCode);
        report.put("errorMsg", errorMsg);
        report.put("result", result);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), action, JSON.toJSONString(report));
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        try {
            // The success report goes out before the recorder is stopped. An exception from stop
            // is only printed.
            report(0, "", "", "/stoprecordaudio");
            mRecorder.stop();
            endTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Length in milliseconds: start 1000 and end 6000 return 5000.
        return endTime - startTime;
    }

    /**
     * 播放
     */
    public void playAudio() {
        // With min 3000, a 2500 ms recording returns here with no report.
        if (endTime - startTime < min) {
            return;
        }
        // Captured as final so the queued task plays the file named when this call was made.
        final File file = new File(filePath);
        // The first call starts playback. A later call while isPlaying is true restarts only if
        // the player exists and is not playing, and in that case the flag stays set.
        if (!isPlaying) {
            isPlaying = true;
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    startPlay(file);
                }
            });
        } else if (isPlaying && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isPlaying = true;
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    startPlay(file);
                }
            });
        }
    }

    /**
     * 开始播放
     */
    private void startPlay(File file) {
        try {
            // Any earlier player is released before a new one replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true tells MediaPlayer the error was handled, so the completion
                    // listener is not also called.
                    playEndOrFail(false);
                    return true;
                }
            });
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Success on /playrecordaudio is reported when playback starts. Normal
                    // completion sends no further report.
                    mp.start();
                    report(0, "", "", "/playrecordaudio");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A bad data source follows the same path as a playback error and reports -1.
            playEndOrFail(false);
        }
    }

    /**
     * 停止播放
     */
    public void playStop() {
        // The recorder is stopped but left in place, not nulled.
        if (mRecorder != null) {
            mRecorder.stop();
        }
        // Only a player that is currently playing is torn down here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    /**
     * 播放结束或者失败
     */
    private void playEndOrFail(boolean success) {
        // Cleared first, so the next playAudio takes the fresh-start branch.
        isPlaying = false;
        if (!success) {
            report(-1, FrameworkApplication.getContext().getString(R.string.play_error), "", "/playrecordaudio");
        }
        if (mediaPlayer != null) {
            try {
                // The listeners are removed before stop and release, so the teardown cannot call
                // back into this method.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void upload() {
        // Same length check as playAudio, so a short recording is not uploaded.
        if (endTime - startTime < min) {
            return;
        }
        File file = new File(filePath);
        // Needs an existing regular file larger than 100 bytes; anything else goes to the else
        // branch.
        if (file.exists() && file.isFile() && file.length() > 100) {
            UnUploadPicModel uploadModel = new UnUploadPicModel();
            uploadModel.setStrFileName(fileName);
            uploadModel.setStrFilePathName(new File(filePath).getAbsolutePath());
            // The upload is forced, tagged for OSS, typed as audio, and set to keep the original
            // file.
            ImageUploader.getInstance().uploadModelWithListener(uploadModel, UploadParams.newBuilder().setForceUpload(true).setTag(ImageupLoaderType.OSS.value()).setMediaType(ImageUploaderMediaType.valueOf(ImageUploaderMediaType.AUDIO.value())).setKeepOriginal(true).build(), new SimpleUploadCallback() {
                        @Override
                        public void onStart(String requestId) {
                        }

                        @Override
                        public void onProgress(String requestId, int percent) {
                        }

                        @Override
                        public void onFail(String requestId, String code, String message) {
                            // Failure arrives through this callback, but success arrives through
                            // the UploadListener below, whose own onFail does nothing.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(UPLOAD_FAIL);
                            }
                        }

                    },
                    new UploadListener() {
                        @Override
                        public void onProcess(String localPath, int percent) {

                        }

                        @Override
                        public void onFail(UploadOptions ops) {

                        }

                        @Override
                        public void onSuccess(UploadOptions ops) {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = UPLOAD_SUCCESS;
                                // The host goes in msg.obj, and the handler appends "/" and
                                // fileName to it.
                                msg.obj = ops.getLegacyHost();
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
        } else {
            ToastUtils.showToast(FrameworkApplication.getContext(), "语音录制有误，请重新录制~");
            // Reported the same way as an upload failure, with the local path as result.
            report(-1, "上传失败", filePath, "/uploadrecordaudio");
        }
    }
}
