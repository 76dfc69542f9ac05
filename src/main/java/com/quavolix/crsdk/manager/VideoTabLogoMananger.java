package com.quavolix.crsdk.manager;

import android.util.SparseArray;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRVideoContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of the video tab's logo ads, by video (news id): the ad, the seconds it has shown,
 * its status (0 waiting, 1 showing, 2 done), whether play has just started, whether the logo is
 * on screen, whether the video is complete and whether its logo was closed; and the containers by
 * list position.
 */
public class VideoTabLogoMananger {
    private static VideoTabLogoMananger sInstance;

    private final Map<Integer, CRVideoContainer> mLogoViews = new HashMap<>();
    private final SparseArray<VideoState> mStates = new SparseArray<>();

    private static class VideoState {
        CRModel model;
        long playTime;
        int status;
        boolean playEvent;
        boolean showing;
        boolean complete;
        boolean closed;
    }

    public static synchronized VideoTabLogoMananger getInstance() {
        if (sInstance == null) {
            sInstance = new VideoTabLogoMananger();
        }
        return sInstance;
    }

    private synchronized VideoState state(int newsId) {
        VideoState state = mStates.get(newsId);
        if (state == null) {
            state = new VideoState();
            mStates.put(newsId, state);
        }
        return state;
    }

    public void putLogoViewList(int position, CRVideoContainer container) {
        mLogoViews.put(position, container);
    }

    public Map<Integer, CRVideoContainer> getLogoViewList() {
        return mLogoViews;
    }

    public CRModel getVideoModel(int newsId) {
        return state(newsId).model;
    }

    public void setVideoModel(int newsId, CRModel model) {
        state(newsId).model = model;
    }

    public long getVideoPlayTime(int newsId) {
        return state(newsId).playTime;
    }

    public void setVideoPlayTime(int newsId, long playTime) {
        state(newsId).playTime = playTime;
    }

    public int getVideoStatue(int newsId) {
        return state(newsId).status;
    }

    public void setVideoPlayStatus(int newsId, int status) {
        state(newsId).status = status;
    }

    public boolean getVideoPlayEvent(int newsId) {
        return state(newsId).playEvent;
    }

    public void setVideoPlayEvent(int newsId, boolean playEvent) {
        state(newsId).playEvent = playEvent;
    }

    public boolean getVideoShowAding(int newsId) {
        return state(newsId).showing;
    }

    public void setVideoShowing(int newsId, boolean showing) {
        state(newsId).showing = showing;
    }

    public void setVideoClose(int newsId, boolean closed) {
        state(newsId).closed = closed;
    }

    public void setVideoPlayComplete(int newsId, boolean complete) {
        state(newsId).complete = complete;
    }

    /** A video asks for its logo ad once: while it has none, is not complete and was not closed. */
    public boolean needRequest(int newsId) {
        VideoState state = state(newsId);
        return state.model == null && !state.complete && !state.closed;
    }

    /** The logo may show while the video has an ad that is not done, closed or complete. */
    public boolean showAdLogic(int newsId) {
        VideoState state = state(newsId);
        return state.model != null && state.status != 2 && !state.complete && !state.closed;
    }

    public synchronized void resetData() {
        mStates.clear();
        mLogoViews.clear();
    }
}
