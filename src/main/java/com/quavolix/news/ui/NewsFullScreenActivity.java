/*
 * Full-screen video activity for news that can pause playback in reaction to NewsVideoEvent
 * events, with a pausedByEvent flag so that only one pause happens until a reset event.
 */
package com.quavolix.news.ui;

import android.content.Context;
import android.content.Intent;

import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.news.event.NewsVideoEvent;

/**
 * Description : 新闻视频全屏的Activity
 * <p>
 */

public class NewsFullScreenActivity extends JCFullScreenActivity {
    /**
     * True after a type 1 or 3 event has been handled; cleared by a type 0 or 2 event.
     */
    private boolean pausedByEvent;

    public static void toJCFullScreenActivity(Context context, int position, VideoPlayStatus videoPlayStatus, VideoViewInfo savedViewInfo, BaseFullScreenController mFullScreenController) {
        // Position and controller are handed over through static fields inherited from the base
        // activity, so they must be set before startActivity and are shared by every instance.
        NewsFullScreenActivity.position = position;
        NewsFullScreenActivity.mFullScreenController = mFullScreenController;
        Intent intent = new Intent(context, NewsFullScreenActivity.class);
        intent.putExtra("intent_video_play_status_key", videoPlayStatus);
        intent.putExtra("intent_video_view_info_key", savedViewInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 类型 1、3 时暂停正在播放的视频（只暂停一次），类型 0、2 时重置
     *
     * @param event
     */
    public void onEventMainThread(NewsVideoEvent event) {
        switch (event.type) {
            case 0:
            case 2:
                pausedByEvent = false;
                break;
            case 1:
            case 3:
                // The flag is set even when nothing was playing, so the sequence 1, 3 pauses at
                // most once, while 1, 0, 3 can pause twice; other event types change nothing.
                if (!pausedByEvent) {
                    if (mJCVideoView.checkDataNormal()) {
                        if (JCMediaManager.getInstance().getMediaPlayer().isPlaying()) {
                            mJCVideoView.pausePlay(true);
                            mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
                        }
                    }
                    pausedByEvent = true;
                }
                break;
        }
    }
}
