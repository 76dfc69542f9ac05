package com.oblatia.common.new_apm.db;

import androidx.room.Entity;

/**
 * One APM record waiting for upload: its kind in path (apm_crash, apm_anr, apm_block,
 * apm_appstart ...), its data as JSON text in attributes, when and for which user it was taken,
 * and spare text columns.
 */
@Entity(tableName = "ApmBean")
public class ApmBean2 extends BaseEntity {
    public String path;
    public long timestamp = System.currentTimeMillis();
    public int uid;
    public String attributes;
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;
    public String text9;
    public String text10;
}
