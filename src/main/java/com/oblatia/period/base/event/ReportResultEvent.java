package com.oblatia.period.base.event;

/** The outcome of a report (complaint) the user sent: whether it went through, and the reported target's id. */
public class ReportResultEvent {
    public boolean success;
    public String targetId;
}
