/*
 * Groups a list of logged frame entries with one drop-frames record and the name of the report.
 */
package com.oblatia.monitor.bean;

import com.oblatia.monitor.services.model.LogEntry;

import java.util.List;

public class FrameReport {
    public List<LogEntry> frames;
    public DropFramesBean dropFrames;
    public String reportName;
}
