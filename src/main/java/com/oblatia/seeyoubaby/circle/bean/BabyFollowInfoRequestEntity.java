package com.oblatia.seeyoubaby.circle.bean;

/**
 * A relative's follow settings for the baby (its relation's code and name, the new-record notices), sent when they change.
 */
public class BabyFollowInfoRequestEntity {

    public String baby_id;
    public String user_id;
    public int relation;
    public String relation_name;
    /** Whether the relative hears of the baby's new records (the message module's don't-disturb is its inverse). */
    public boolean open_dynamic;
}
