/*
 * Holds one reply to the user's news comment, filled from the push message's "message" object by
 * the constructor and read back through getters. Only the read flag changes afterwards, through
 * setRead.
 */
package com.oblatia.message.db;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * One reply to a news comment of the user, as the push message's "message" carried it, kept in
 * the message module's database; jsonStringBase64 is the whole push message (Base64 of its json),
 * which the message list's news-reply row shows.
 */
public class ReplyNewsDetailsDo implements Serializable {

    /**
     * The key field for the DAO; both constructors leave it at 0.
     */
    @Id
    private int id;
    private long userId;
    private String sn;
    private int news_id;
    private int review_id;
    private int sub_review_id;
    private String nick_uid;
    private String nickname;
    private String avatar;
    private String top_review_avatar;
    private String review_content;
    private String reference_content;
    private String uri;
    private String news_uri;
    private String updated_date;
    /**
     * False when built from a message; set to true by setRead.
     */
    private boolean read;
    private String jsonStringBase64;

    public ReplyNewsDetailsDo() {
    }

    /**
     * message must not be null, since it is read at once. Missing keys give 0 for the three ids,
     * the text "0" for nick_uid and null for the other texts, so nick_uid is never null when its
     * key is absent. jsonStringBase64 and sn are kept exactly as given, not compared with message.
     */
    public ReplyNewsDetailsDo(long userId, String sn, String jsonStringBase64, org.json.JSONObject message) {
        this.userId = userId;
        this.sn = sn;
        this.jsonStringBase64 = jsonStringBase64;
        news_id = message.optInt("news_id");
        review_id = message.optInt("review_id");
        sub_review_id = message.optInt("sub_review_id");
        nick_uid = message.optString("nick_uid", "0");
        nickname = message.optString("nickname", null);
        avatar = message.optString("avatar", null);
        top_review_avatar = message.optString("top_review_avatar", null);
        review_content = message.optString("review_content", null);
        reference_content = message.optString("reference_content", null);
        uri = message.optString("uri", null);
        news_uri = message.optString("news_uri", null);
        updated_date = message.optString("updated_date", null);
    }

    public int getNews_id() {
        return news_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public int getSub_review_id() {
        return sub_review_id;
    }

    public String getNick_uid() {
        return nick_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTop_review_avatar() {
        return top_review_avatar;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getReference_content() {
        return reference_content;
    }

    public String getUri() {
        return uri;
    }

    public String getNews_uri() {
        return news_uri;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }
}
