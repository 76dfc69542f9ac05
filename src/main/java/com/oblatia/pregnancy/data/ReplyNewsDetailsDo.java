/*
 * Holds a nickname and avatar, the review_content and reference_content texts, a second avatar,
 * updated_date kept as a String, a uri and a read flag. Each field is private and has only a
 * getter, so this class offers no way to change them.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ReplyNewsDetailsDo implements Serializable {
    private boolean read;
    private String nickname;
    private String updated_date;
    private String avatar;
    private String top_review_avatar;
    private String review_content;
    private String reference_content;
    private String uri;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReference_content() {
        return reference_content;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getTop_review_avatar() {
        return top_review_avatar;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getUri() {
        return uri;
    }

    public boolean isRead() {
        return read;
    }
}
