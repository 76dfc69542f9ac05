package com.oblatia.seeyoubaby.circle.bean;

/**
 * A record to delete: the record, its baby and the ids of its pictures (joined with ", ").
 */
public class BabyRecordDelEntity {

    private int record_id;
    private int baby_id;
    private String pic_ids;

    public BabyRecordDelEntity(int record_id, int baby_id, String pic_ids) {
        this.record_id = record_id;
        this.baby_id = baby_id;
        this.pic_ids = pic_ids;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public String getPic_ids() {
        return pic_ids;
    }
}
