package com.oblatia.seeyoubaby.circle.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.oblatia.framework.summer.Callback;

import java.util.List;

/**
 * New photos or a new video for a record that is already posted, sent once the media are uploaded:
 * the record, its baby and date, and the uploaded media (record_detail) in the order of sort_ids.
 * The fields marked not to serialize are the upload task's own, as in UploadRecordReuqestBody, and
 * the editor's callback for when the record is saved.
 */
public class BabyOnlineRecordAddMedia extends AbstractCircleUploadBody {

    public int record_id;
    public int baby_id;
    public String recordDate;
    public int type;
    public UploadRecordReuqestBody.RecordDetail[] record_detail;

    @JSONField(serialize = false)
    public List<String> mLocalPictures;
    @JSONField(serialize = false)
    public List<String> mediaIdList;
    @JSONField(serialize = false)
    public boolean isVideo;
    @JSONField(serialize = false)
    public int position;
    @JSONField(serialize = false)
    public long cropStartTime;
    @JSONField(serialize = false)
    public long cropEndTime;
    @JSONField(serialize = false)
    public Callback callback;
    @JSONField(serialize = false)
    private BabyCircleHomeRecord savingRecord;
    @JSONField(serialize = false)
    private boolean canceled;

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

    @Override
    public boolean isCanRetry() {
        return !canceled;
    }
}
