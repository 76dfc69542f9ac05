package com.oblatia.seeyoubaby.circle.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A new record sent to the server once its media are uploaded: the baby, text, date, type (1
 * pictures, 2 video), who may see it, the big event mark, its tags and place, and the uploaded media
 * (record_detail). The fields marked not to serialize are the upload task's own: the local files, the
 * task's time (generateTime), the picked media ids, the video's crop and the record shown while it
 * saves.
 */
public class UploadRecordReuqestBody extends AbstractCircleUploadBody {

    public int baby_id;
    public String content;
    public int type;
    public String record_date;
    public int look_limit;
    public List<String> limit_user_ids;
    public String location;
    public boolean mark;
    public RecordDetail[] record_detail;
    public List<UploadCustomizeTagItem> tags;
    public UploadLocationTagItem geo;

    @JSONField(serialize = false)
    public int record_id;
    @JSONField(serialize = false)
    public List<String> mLocalPictures;
    @JSONField(serialize = false)
    public long generateTime;
    @JSONField(serialize = false)
    public boolean isVideo;
    @JSONField(serialize = false)
    public List<String> mediaIdList;
    @JSONField(serialize = false)
    public long cropStartTime;
    @JSONField(serialize = false)
    public long cropEndTime;
    @JSONField(serialize = false)
    public int position;
    @JSONField(serialize = false)
    public int isIdentify;
    @JSONField(serialize = false)
    private BabyCircleHomeRecord savingRecord;
    @JSONField(serialize = false)
    private boolean canceled;

    /**
     * One uploaded photo or video of the record: its phone uri and uploaded url, the file's cache
     * key, size, quality, where and when it was taken, when its upload started, and for a video its
     * length in seconds and cover.
     */
    public static class RecordDetail {
        public String uri;
        public String url;
        public String uni;
        public int width;
        public int height;
        public int quality;
        public float lat;
        public float lng;
        public String taking_at;
        public long start_time;
        public long video_time;
        public String cover;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    @Override
    public List<String> getMediaIdList() {
        return mediaIdList;
    }

    @Override
    public long getBabyId() {
        return baby_id;
    }

    @Override
    public long getCropStartTime() {
        return cropStartTime;
    }

    @Override
    public long getCropEndTime() {
        return cropEndTime;
    }

    @Override
    public void setCropStartTime(long startTime) {
        cropStartTime = startTime;
    }

    @Override
    public void setCropEndTime(long endTime) {
        cropEndTime = endTime;
    }

    @Override
    public void setSavingRecord(BabyCircleHomeRecord record) {
        savingRecord = record;
    }

    @Override
    public BabyCircleHomeRecord getSavingRecord() {
        return savingRecord;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public long getRecordId() {
        return record_id;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** A new record may be sent again after a failure until it is canceled. */
    @Override
    public boolean isCanRetry() {
        return !canceled;
    }
}
