package com.oblatia.seeyoubaby.circle.activity.detail;

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;

/**
 * One record with its baby: the record detail's answer ("data": baby and record), and what the
 * share dialog is handed.
 */
public class BabyCircleDetailModel {
    public BabyInfoModel baby;
    private BabyCircleHomeRecord record;

    public BabyCircleHomeRecord getRecord() {
        return record;
    }

    public void setRecord(BabyCircleHomeRecord record) {
        this.record = record;
    }
}
