/*
 * A plain bean that carries one reply's ids, texts, update date and two flags between the reply
 * cache and the reply screens. No method checks or derives a value: each getter returns its field
 * and each setter overwrites it.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/**
 * One reply to a topic in the message center, as the reply cache stores it (one row per reply of
 * an account, its columns the field names) and the reply screens show it.
 */
public class ReplyMsgDetailsModel implements Serializable {

    @Id
    private int id;
    /**
     * Each column takes its field's name, and that name is also the key in the serialized form.
     * Renaming any field here, snake_case or the camelCase accountId alike, therefore renames its
     * column, and every place that reads the old name must change with it.
     */
    private int review_id;
    private int topic_id;
    private int forum_id;
    private int type;
    private int uid;
    private int accountId;
    private int parent_referenced_id;
    private String content;
    private String referenced_content;
    private String screen_name;
    private String avatar;
    private String uri;
    private String more_uri;
    /**
     * A java.util.Date is mutable, and the getter hands out the stored object itself, so changing
     * the returned date changes this model too.
     */
    private Date updated_date;
    /**
     * The field is named isRead, but its accessors isRead() and setRead() follow the bean pattern
     * for a boolean property called read. A tool that maps by accessors sees read, while one that
     * maps by fields sees isRead.
     */
    private boolean isRead;
    private boolean is_anonymous;

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getParent_referenced_id() {
        return parent_referenced_id;
    }

    public void setParent_referenced_id(int parent_referenced_id) {
        this.parent_referenced_id = parent_referenced_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReferenced_content() {
        return referenced_content;
    }

    public void setReferenced_content(String referenced_content) {
        this.referenced_content = referenced_content;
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMore_uri() {
        return more_uri;
    }

    public void setMore_uri(String more_uri) {
        this.more_uri = more_uri;
    }

    public Date getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(Date updated_date) {
        this.updated_date = updated_date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * This getter repeats the field's whole name instead of adding an is prefix. By bean naming
     * its property differs from the one setIs_anonymous implies, unlike the read pair, whose
     * getter and setter agree.
     */
    public boolean is_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }
}
