package com.oblatia.seeyoubaby.circle.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One like of a record: who liked it (id, name and avatar).
 */
public class BabyCircleHomeLikes extends LitePalSupport implements Serializable {

    public String user_header;
    public long user_id;
    public String user_name;

    /**
     * 相册id
     */
    public int circle_baby_id;

    public BabyCircleHomeLikes() {
    }

    public BabyCircleHomeLikes(String user_header, long user_id, String user_name) {
        this.user_header = user_header;
        this.user_id = user_id;
        this.user_name = user_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_header() {
        return user_header;
    }

    public boolean saveOrUpdate(long recordId, long userId, int album_id) {
        // As for comments: the record's association column, the liking user and the album.
        return saveOrUpdate("babycirclehomerecord_id = ? and user_id = ? and circle_baby_id = ?",
                String.valueOf(recordId), String.valueOf(userId), String.valueOf(album_id));
    }
}
