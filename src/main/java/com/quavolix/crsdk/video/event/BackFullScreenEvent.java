package com.quavolix.crsdk.video.event;

/**
 * A video detail page closed: the list video at position resumes from the played time with the
 * detail page's status and report status.
 */
public class BackFullScreenEvent {
    public int status;
    public int position;
    public long playedTime;
    public int reportStatus;
    public String uniqueVideoListId;
    public boolean isFromDetail;

    public BackFullScreenEvent(int status, int position, long playedTime, int reportStatus, String uniqueVideoListId, boolean isFromDetail) {
        this.status = status;
        this.position = position;
        this.playedTime = playedTime;
        this.reportStatus = reportStatus;
        this.uniqueVideoListId = uniqueVideoListId;
        this.isFromDetail = isFromDetail;
    }
}
