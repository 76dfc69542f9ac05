package com.oblatia.seeyoubaby.circle.bean;

/**
 * A relative's new relation to the baby (its code and name), sent when it changes.
 */
public class BabyFollowInfoRequestEntity {

    public String baby_id;
    public String user_id;
    public int relation;
    public String relation_name;
}
