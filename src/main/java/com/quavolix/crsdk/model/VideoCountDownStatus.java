/*
 * Keeps three independent flags for one video's countdown ad. Callers read and change each flag
 * through its own getter and setter, and nothing enforces an order between them.
 */
package com.quavolix.crsdk.model;

/**
 * What a video's countdown ad has done: requested its ad, reported its stock, shown.
 */
public class VideoCountDownStatus {
    private boolean mRequested;
    private boolean mUploadKuCun;
    private boolean mShowed;

    /**
     * All three flags are given at once, so a status can start in any combination, for example
     * already requested but not yet shown.
     */
    public VideoCountDownStatus(boolean requested, boolean uploadKuCun, boolean showed) {
        mRequested = requested;
        mUploadKuCun = uploadKuCun;
        mShowed = showed;
    }

    public boolean isRequested() {
        return mRequested;
    }

    public void setRequested(boolean requested) {
        mRequested = requested;
    }

    public boolean isUploadKuCun() {
        return mUploadKuCun;
    }

    public void setUploadKuCun(boolean uploadKuCun) {
        mUploadKuCun = uploadKuCun;
    }

    public boolean isShowed() {
        return mShowed;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
