package com.quavolix.crsdk.event;

/**
 * The report status (which play statistics were sent) of the video ad at a list position, handed
 * back from its detail page to the list.
 */
public class ReportStatusEvent {
    public int position;
    public int reportStatus;

    public ReportStatusEvent(int position, int reportStatus) {
        this.position = position;
        this.reportStatus = reportStatus;
    }
}
