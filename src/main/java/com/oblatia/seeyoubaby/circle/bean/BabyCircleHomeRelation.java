package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in user's relation to the baby of the record home: the relation's name, the role
 * (100 is the baby's creator's role that AlertSettingClickListener checks) and what the user may do.
 */
public class BabyCircleHomeRelation extends LitePalSupport {

    public long user_id;
    public int role;
    public String relation_name;
    public boolean is_baby_creator;
    public boolean can_record;
    public boolean can_invite;

    /**
     * 相册id
     */
    public int circle_baby_id;

    public boolean saveOrUpdate(long userId, int album_id) {
        // One relation row per user and album.
        return saveOrUpdate("user_id = ? and circle_baby_id = ?", String.valueOf(userId), String.valueOf(album_id));
    }

    @Override
    public String toString() {
        return "BabyCircleHomeRelation{" +
                "user_id=" + user_id +
                ", role=" + role +
                ", relation_name='" + relation_name + '\'' +
                ", can_record=" + can_record +
                ", can_invite=" + can_invite +
                '}';
    }
}
