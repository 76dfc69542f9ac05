package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oblatia.framework.ui.video2.BaseVideoView;

/**
 * The video of a record: plays only the kept part of the clip (crop start to crop end, in ms,
 * 0 for the clip's own ends) and starts it over at its end; a tap, a double tap and a long press go
 * to the control listener. A video on the server is checked against the mobile network before it
 * plays, a local one is not.
 */
public class BabyVideoView extends BaseVideoView {

    /** What the user does on the video. */
    public interface VideoControlListener {
        void onClickVideoView();

        void onClickPlayController();

        void onLongPressed();

        void onPlayState(boolean play);

        void onDoubleClickVideoView();
    }

    private long cropStartTime;
    private long cropEndTime;
    private VideoControlListener controlListener;
    private final GestureDetector gestures;

    public BabyVideoView(Context context) {
        this(context, null);
    }

    public BabyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controlListener != null) {
                    controlListener.onClickVideoView();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (controlListener != null) {
                    controlListener.onDoubleClickVideoView();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (controlListener != null) {
                    controlListener.onLongPressed();
                }
            }
        });
    }

    public void setCropStartTime(long cropStartTime) {
        this.cropStartTime = cropStartTime;
    }

    public void setCropEndTime(long cropEndTime) {
        this.cropEndTime = cropEndTime;
    }

    public void setRemoteSource(boolean remote) {
        setCheckNetwork(remote);
    }

    public void setVideoControlListener(VideoControlListener listener) {
        this.controlListener = listener;
    }

    /** Plays from the crop start. */
    public void startPlay() {
        play(cropStartTime, true);
        if (controlListener != null) {
            controlListener.onPlayState(true);
        }
    }

    @Override
    public void pausePlay() {
        super.pausePlay();
        if (controlListener != null) {
            controlListener.onPlayState(false);
        }
    }

    @Override
    public void onProgress(long playedTime, long allTime) {
        super.onProgress(playedTime, allTime);
        if (cropEndTime > cropStartTime && playedTime >= cropEndTime) {
            seekPlay(cropStartTime);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
