package com.quavolix.news.model;

import java.io.Serializable;

/**
 * Who published a news item or a review: the account, its kind (user_type, see NewsUserType), its
 * badges, and whether the user follows it (is_followed, see NewsFollowStatus).
 */
public class NewsReviewPublisherModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;
    public int user_type;
    public int is_followed;
    public int isvip;
    public boolean is_mp_vip;
    /** Why the publisher's page can't open: 0 none, 1 unknown publisher, 2 account banned. */
    public int error;
}
