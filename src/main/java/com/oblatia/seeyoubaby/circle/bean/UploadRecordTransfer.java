package com.oblatia.seeyoubaby.circle.bean;

import java.util.List;

/**
 * A record to post, as the timeline's media picker hands it to UploadTaskManager: the baby, the
 * text, the day, who may see it and the local media. UploadRecordDb turns it into the request
 * body that is stored and uploaded.
 */
public class UploadRecordTransfer {

    public int baby_id;
    public String content;
    public String record_date;
    public int look_limit;
    public boolean mark;
    public boolean isVideo;
    /**
     * The user ids who may see the record when look_limit is "some relatives", joined by commas.
     */
    public String limitUserIdString;
    public List<String> mLocalPictures;
    public List<String> mediaIdList;
    public long cropStartTime;
    public long cropEndTime;
    public int position;
    public int isIdentify;
    public List<CustomizeTagItem> tags;
    public LocationTagItem geo;

    public void setMediaIdList(List<String> mediaIdList) {
        this.mediaIdList = mediaIdList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsIdentify(int isIdentify) {
        this.isIdentify = isIdentify;
    }
}
