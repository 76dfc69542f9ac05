package com.oblatia.seeyoubaby.baseservice.account;

import org.litepal.crud.LitePalSupport;

/**
 * One baby of the user's baby list, as the record module keeps it in its local database (the
 * cached list that the app init hands to BabyListLiveData) and shows it in the baby switcher:
 * ids, name, avatar and cover, born or not with the birthday or due date, the knowledge switches
 * and the count of new records.
 */
public class BabyListItem extends LitePalSupport {
    private int babyId;
    private int common_baby_id;
    private String nickname;
    private String header;
    private String cover;
    private String birthday;
    private int come_number;
    public String due;
    public boolean is_birth;
    public boolean show_knowledge;
    public boolean show_parenting_all;

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public int getCommon_baby_id() {
        return common_baby_id;
    }

    public void setCommon_baby_id(int common_baby_id) {
        this.common_baby_id = common_baby_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCome_number() {
        return come_number;
    }

    public void setCome_number(int come_number) {
        this.come_number = come_number;
    }
}
