package com.oblatia.seeyoubaby.circle.bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

/**
 * The baby at the top of the record home: its id, name, avatar and cover, born or not with the
 * birthday or due date. ageText is worked out on the client from the birthday and the server time.
 */
public class BabyCircleHomeBaby extends LitePalSupport {

    @SerializedName(value = "id")
    public int home_baby_id;
    public String nickname;
    public String header;
    public String cover;
    public String birthday;
    public String due;
    public boolean is_birth;
    public String ageText;

    /**
     * 相册id
     */
    public int circle_baby_id;

    public int getHome_baby_id() {
        return home_baby_id;
    }

    public boolean saveOrUpdate(int babyId, int album_id) {
        // One row per baby and album.
        return saveOrUpdate("home_baby_id = ? and circle_baby_id = ?", String.valueOf(babyId), String.valueOf(album_id));
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public String toString() {
        return "BabyCircleHomeBaby{" +
                "home_baby_id=" + home_baby_id +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", due='" + due + '\'' +
                ", is_birth=" + is_birth +
                '}';
    }
}
