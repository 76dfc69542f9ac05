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
 * The shop's inline video (the search page's marketing video, the discover feed's video page): the
 * app's video view with a first picture, no mobile-network prompt, and a listener told when the
 * video starts and ends, or that the player failed (its error code as the message).
 */
public class EcoVideoView extends BaseVideoView {

    public interface OnVideoStatus {
        default void onVideoCompleted(String videoUrl) {
        }

        default void onVideoStarted() {
        }

        /** The video started or ended. */
        default void onStatusChanged() {
        }

        /** The player failed. */
        default void onStatusMessage(String message) {
        }
    }

    private OnVideoStatus videoStatus;
    private boolean hideVideoCover;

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

    /** The cover picture is taken away once the video plays (hide), or stays over it. */
    public void setHideVideoCover(boolean hide) {
        hideVideoCover = hide;
    }

    public void setVideoCoverVisible(boolean visible) {
        if (videoCoverImv != null) {
            videoCoverImv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public String getPlayerSource() {
        return mPlaySource;
    }

    /** The video plays with its sound on. */
    public void setVideoVolume() {
        if (getQuavolixPlayer() != null) {
            getQuavolixPlayer().setVolume(1f, 1f);
        }
    }

    /** Plays the video without the loading view. */
    public void autoPlay() {
        playVideo(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hideVideoCover) {
            setVideoCoverVisible(false);
        }
        if (videoStatus != null) {
            videoStatus.onVideoStarted();
            videoStatus.onStatusChanged();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (videoStatus != null) {
            videoStatus.onVideoCompleted(mPlaySource);
            videoStatus.onStatusChanged();
        }
    }

    @Override
    public void onError(int pError) {
        super.onError(pError);
        if (videoStatus != null) {
            videoStatus.onStatusMessage(String.valueOf(pError));
        }
    }
}
