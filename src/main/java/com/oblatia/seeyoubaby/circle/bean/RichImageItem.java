package com.oblatia.seeyoubaby.circle.bean;

/**
 * One picture or video in a rich edit view: path is the local file or, when isNetWork, the URL (a
 * video's poster); a video also has its file (videoPath) and the range kept of it, in milliseconds.
 */
public class RichImageItem {
    public String path;
    public String videoPath;
    public boolean isVideo;
    public boolean isNetWork;
    public long cropStartTime;
    public long cropEndTime;
}
