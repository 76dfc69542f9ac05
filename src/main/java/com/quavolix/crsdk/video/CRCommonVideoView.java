package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;

/**
 * The player of a video ad, on the framework's video view: it plays the ad's video under its
 * title and cover, and reports the ad's play statistics to the ad server once each: play, a
 * quarter, half, three quarters and complete. The report status is the set of those already
 * sent (one bit each), handed on when the video moves between the list and its detail page.
 */
public class CRCommonVideoView extends BaseVideoView {
    public static final int REPORT_PLAY = 1;
    public static final int REPORT_ONE_QUARTER = 1 << 1;
    public static final int REPORT_HALF = 1 << 2;
    public static final int REPORT_THREE_QUARTER = 1 << 3;
    public static final int REPORT_COMPLETE = 1 << 4;

    protected CRModel mCRModel;
    private int mReportStatus;
    private int mAdapterPosition;
    private boolean mNeedVoice;
    private boolean mReportStopped;

    public CRCommonVideoView(Context context) {
        super(context);
    }

    public CRCommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRCommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the ad: its title, first picture as cover and its video as the source. */
    public void playVideo(CRModel model) {
        if (mCRModel != null && mCRModel != model) {
            mReportStatus = 0;
        }
        mCRModel = model;
        mReportStopped = false;
        if (model == null) {
            return;
        }
        setTitle(model.getTitle());
        if (model.images != null && !model.images.isEmpty()) {
            setVideoPic(model.images.get(0));
        }
        setPlaySource(model.video);
    }

    public int getReportStatus() {
        return mReportStatus;
    }

    public void setReportStatus(int reportStatus) {
        mReportStatus = reportStatus;
    }

    public void setAdapterPosition(int position) {
        mAdapterPosition = position;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public void setNeedVoice(boolean needVoice) {
        mNeedVoice = needVoice;
    }

    /** A player with voice takes the audio focus. */
    public boolean isRequestAudioFocus() {
        return mNeedVoice;
    }

    /** Stops the quartile reports of this play (the ad was closed). */
    public void stopAdCountDownTimer() {
        mReportStopped = true;
    }

    public void releasePlayer() {
        stopPlay();
        QuavolixPlayerEngine.Instance().unbindPlayer(mPlayerName);
    }

    @Override
    public void onStart() {
        super.onStart();
        report(REPORT_PLAY, ACTION.VIDEO_PLAY);
    }

    @Override
    public void onProgress(long playedTime, long allTime) {
        super.onProgress(playedTime, allTime);
        if (allTime <= 0) {
            return;
        }
        if (playedTime * 4 >= allTime) {
            report(REPORT_ONE_QUARTER, ACTION.VIDEO_ONEQUARTER);
        }
        if (playedTime * 2 >= allTime) {
            report(REPORT_HALF, ACTION.VIDEO_HALF);
        }
        if (playedTime * 4 >= allTime * 3) {
            report(REPORT_THREE_QUARTER, ACTION.VIDEO_THREEQUARTER);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        report(REPORT_COMPLETE, ACTION.VIDEO_COMPLETE);
    }

    private void report(int flag, ACTION action) {
        if (mCRModel == null || mReportStopped || (mReportStatus & flag) != 0) {
            return;
        }
        mReportStatus |= flag;
        CRController.getInstance().postStatics(mCRModel, action, null);
    }
}
