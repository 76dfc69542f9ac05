package com.quavolix.crsdk.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * A list video played full screen, in landscape. The list hands on the video's play status and its
 * info (cover, urls, title) in the intent, and its list position and full-screen controller in the
 * static fields, which each opening replaces. The video plays on the player that the list videos
 * share (JCMediaManager), from where the list left it.
 */
public class JCFullScreenActivity extends VelmefenActivity {
    protected static int position;
    protected static BaseFullScreenController mFullScreenController;

    protected JCVideoView mJCVideoView;
    protected VideoPlayStatus mVideoPlayStatus;

    public static void toJCFullScreenActivity(Context context, int position, VideoPlayStatus videoPlayStatus, VideoViewInfo savedViewInfo, BaseFullScreenController mFullScreenController) {
        JCFullScreenActivity.position = position;
        JCFullScreenActivity.mFullScreenController = mFullScreenController;
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        intent.putExtra("intent_video_play_status_key", videoPlayStatus);
        intent.putExtra("intent_video_view_info_key", savedViewInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags must be set before super.onCreate adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jc_activity_full_screen);
        mVideoPlayStatus = (VideoPlayStatus) getIntent().getSerializableExtra("intent_video_play_status_key");
        VideoViewInfo viewInfo = (VideoViewInfo) getIntent().getSerializableExtra("intent_video_view_info_key");
        mJCVideoView = (JCVideoView) findViewById(R.id.jc_full_screen_video_view);
        mJCVideoView.setPlayer(JCMediaManager.TAG_PLAYER_INSTANCE);
        mJCVideoView.setUpVideoInfo(mVideoPlayStatus, viewInfo);
        mJCVideoView.setTitle(viewInfo.title);
        JCMediaManager.getInstance().setUniqueVideoId(mVideoPlayStatus.uniqueVideoListId);
        if (mJCVideoView.startPlay(mVideoPlayStatus.progress)) {
            mVideoPlayStatus.changeVideoPlayStatus(true, false, false, false);
        }
    }
}
