package com.oblatia.message.model;

/**
 * The user who followed ("fans" of a follow message): id, name, avatar, vip flag (1), counts of
 * posts and followers, when they followed, and whether the user follows them back (the follow
 * state the server answers).
 */
public class MessageItemDynamicFollowFans {
    private int user_id;
    private String screen_name;
    private String avatar;
    private int isvip;
    private int dynamicnum;
    private int fansnum;
    private int isfollow;
    private String update_time;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getDynamicnum() {
        return dynamicnum;
    }

    public void setDynamicnum(int dynamicnum) {
        this.dynamicnum = dynamicnum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
