package com.oblatia.ecobase.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.ui.video2.BaseVideoView;

import java.util.HashMap;

/**
 * The shop's inline video (the search page's marketing video): the app's video view with a first
 * picture, no mobile-network prompt, and a listener told when the video starts and ends.
 */
public class EcoVideoView extends BaseVideoView {

    public interface OnVideoStatus {
        void onVideoCompleted(String videoUrl);

        void onVideoStarted();
    }

    private OnVideoStatus videoStatus;

    public EcoVideoView(Context context) {
        super(context);
    }

    public EcoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoStatus(OnVideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setNetWorkLayoutGone() {
        setCheckNetwork(false);
        if (mMobileNetworkLayout != null) {
            mMobileNetworkLayout.setVisibility(View.GONE);
        }
    }

    public void setVideoFullScreenVisible(int visibility) {
        if (mFullScreenEmptyView != null) {
            mFullScreenEmptyView.setVisibility(visibility);
        }
    }

    public void setVideoPlayImageGone() {
        if (mark_video != null) {
            mark_video.setVisibility(View.GONE);
        }
    }

    /** The given picture stands for the video until it plays. */
    public void setVideoFirstImage(Context context, String imageUrl, int width, int height) {
        setVideoPic(imageUrl);
    }

    /** The video's first frame stands for it until it plays, read off the main thread. */
    public void getVideoFirstPic(Context context, final String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap frame = null;
                try {
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    frame = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap cover = frame;
                if (cover != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoCoverImv != null) {
                                videoCoverImv.setImageBitmap(cover);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoStatus != null) {
            videoStatus.onVideoStarted();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (videoStatus != null) {
            videoStatus.onVideoCompleted(mPlaySource);
        }
    }
}
