package com.oblatia.message.model;

/**
 * One line of the shop-assistant (Youzijie) message list: a message's time line (uitype 1) or one
 * of the entries the message carries (uitype 5 when it is the only one, else 2 the first, 3 the
 * middle, 4 the last), with the message's time, type, sender and statistics serial.
 */
public class MessageYouzijieItem {
    private String title;
    private String icon;
    private String uri;
    private String updated_date;
    private int type;
    private int uitype;
    private String avatar;
    private int userId;
    private String sn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUitype() {
        return uitype;
    }

    public void setUitype(int uitype) {
        this.uitype = uitype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
