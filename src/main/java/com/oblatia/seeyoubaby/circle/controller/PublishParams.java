/*
 * Describes one pending publish: local media paths, media and sort ids, a crop time window, baby
 * and record ids, a saved record, and cancel and retry state. The JSONField annotations keep media
 * paths out of JSON in both directions and keep the baby id, record id and retry flag out of
 * serialized output.
 */
package com.oblatia.seeyoubaby.circle.controller;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;

import java.util.List;

public interface PublishParams {
    @JSONField(deserialize = false, serialize = false)
    List<String> getMediaPaths();

    @JSONField(deserialize = false, serialize = false)
    void setMediaPaths(List<String> mediaPaths);

    List<String> getMediaIdList();

    List<String> getSortIdList();

    void setSortIdList(List<String> sortIdList);

    @JSONField(serialize = false)
    long getBabyId();

    long getCropStartTime();

    long getCropEndTime();

    void setCropStartTime(long startTime);

    void setCropEndTime(long endTime);

    void setSavingRecord(BabyCircleHomeRecord record);

    @Nullable
    BabyCircleHomeRecord getSavingRecord();

    // Only true but be canceled
    boolean isCanceled();

    @JSONField(serialize = false)
    long getRecordId();

    void cancel();

    @JSONField(serialize = false)
    boolean isCanRetry();
}
