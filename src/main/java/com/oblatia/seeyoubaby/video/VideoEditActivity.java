package com.oblatia.seeyoubaby.video;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject;
import com.oblatia.seeyoubaby.common.event.FinishPageEvent;
import com.oblatia.seeyoubaby.common.helper.CommonHelpersKt;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.common.widget.BabyVideoView;
import com.oblatia.seeyoubaby.common.widget.VideoListenerAdapter;
import com.oblatia.seeyoubaby.ui.WovenClick;
import com.oblatia.seeyoubaby.video.widget.VideoSlider;
import com.oblatia.seeyoubaby.video.widget.VideoSliderListener;

import org.aspectj.lang.JoinPoint;

import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * The video editor ("/video/edit"): the picker's video tab and the record tab open it with the videos that
 * are too long for a record ("video_edit_params", a VideoEditTransferObject). Each video in turn plays
 * over a slider of its frames whose handles choose the part to keep, at most three minutes; Next keeps
 * that part (the picked item's crop start and end) and goes on to the next video, and after the last one
 * the picked media go on to the record editor and the picker closes.
 */
public class VideoEditActivity extends BabyBaseActivity implements View.OnClickListener, VideoSliderListener {
    /** The longest part a record keeps, in ms: the record tab sends longer videos here. */
    static final long MAX_DURATION = 3 * 60 * 1000L;
    private static final int THUMBNAIL_COUNT = 10;

    @ActivityProtocolExtra("video_edit_params")
    VideoEditTransferObject transferParams;

    private VideoEditViewModel viewModel;
    private BabyVideoView player;
    private VideoSlider slider;
    private TextView keptText;
    private TextView nextButton;
    /** Counts the strips asked for, so that a strip of an earlier video stops filling the slider. */
    private volatile int thumbnailGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_activity_video_edit);
        UiInterpreter.getInstance().register(this);
        viewModel = ViewModelProviders.of(this).get(VideoEditViewModel.class);
        if (viewModel.getTransferObject() == null) {
            viewModel.setTransferObject(transferParams);
        }
        keptText = (TextView) findViewById(R.id.tv_video_edit_kept);
        nextButton = (TextView) findViewById(R.id.tv_video_edit_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener(this);
        slider = (VideoSlider) findViewById(R.id.video_edit_slider);
        slider.setListener(this);
        player = (BabyVideoView) findViewById(R.id.video_edit_player);
        player.addOnVideoListener(new VideoListenerAdapter() {
            @Override
            public void onProgress(BaseVideoView view, long current, long duration) {
                slider.updateProgress(current);
            }
        });
        showCurrentVideo();
    }

    private void showCurrentVideo() {
        String path = viewModel.getCurrentVideoPath();
        if (path == null) {
            finishEditing();
            return;
        }
        long duration = CommonUtil2.getVideoDuration(path);
        long window = Math.min(duration, MAX_DURATION);
        slider.configure(0, window, window, duration, THUMBNAIL_COUNT);
        loadThumbnails(path, duration, slider.getThumbnailCount());
        nextButton.setText(viewModel.isLastVideo() ? R.string.shell_video_edit_done : R.string.shell_video_edit_next);
        player.setPlaySource(path);
        onVideoSliderDurationChange(0, window);
    }

    /** Reads the frames of the strip off the main thread, each at the start of its part of the video. */
    private void loadThumbnails(final String path, final long duration, final int count) {
        final int generation = ++thumbnailGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    try {
                        if (path.startsWith("content")) {
                            retriever.setDataSource(getApplicationContext(), Uri.parse(path));
                        } else {
                            retriever.setDataSource(path);
                        }
                        for (int i = 0; i < count && !isFinishing() && generation == thumbnailGeneration; i++) {
                            final int index = i;
                            final Bitmap frame = retriever.getFrameAtTime(duration * i / count * 1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation == thumbnailGeneration) {
                                        slider.setThumbnail(index, frame);
                                    }
                                }
                            });
                        }
                    } finally {
                        retriever.release();
                    }
                } catch (RuntimeException | IOException e) {
                    // a file that can't be read keeps an empty strip
                }
            }
        }, "video-edit-frames").start();
    }

    @Override
    public void onVideoSliderProgressChange(long time) {
        player.pausePlay();
    }

    @Override
    public void afterVideoSliderProgressChange(long time) {
        player.seekPlay(time);
    }

    @Override
    public void onVideoSliderDurationChange(long start, long end) {
        keptText.setText(getString(R.string.shell_video_edit_kept, CommonHelpersKt.formatDuration(end - start)));
        player.setCropStartTime(start);
        player.setCropEndTime(end);
        player.startPlay();
    }

    /** The picked media, their videos cropped, go on to the record editor; the picker's pages close. */
    private void finishEditing() {
        VideoEditTransferObject transferObject = viewModel.getTransferObject();
        if (transferObject != null && transferObject.recordTransferObject != null) {
            ModuleManager.getCircle().gotoRecordEdit(transferObject.recordTransferObject);
            EventBus.getDefault().post(new FinishPageEvent());
        }
        finish();
    }

    static final void handleClick(VideoEditActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.tv_video_edit_next) {
            activity.player.pausePlay();
            activity.viewModel.cropCurrentVideo(activity.slider.getVisibleStart(), activity.slider.getVisibleEnd());
            activity.showCurrentVideo();
        } else if (v.getId() == R.id.iv_common_titlebar_cancel) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, VideoEditClickInvoker::new);
    }
}
