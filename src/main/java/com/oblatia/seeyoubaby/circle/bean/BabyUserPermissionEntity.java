package com.oblatia.seeyoubaby.circle.bean;

/**
 * One relative's switch on the baby's permission page ("/relation/permission/list"): who (user_id,
 * relation_name, header), whether the permission of the asked type is on, and the uuid that a change
 * of it names ("/relation/permission").
 */
public class BabyUserPermissionEntity {
    public int user_id;
    public String relation_name;
    public String header;
    public boolean open;
    public String uuid;

    public String getRelation_name() {
        return relation_name;
    }
}
