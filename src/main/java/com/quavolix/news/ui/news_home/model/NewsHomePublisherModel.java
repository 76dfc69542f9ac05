package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * The account that published a feed item.
 */
public class NewsHomePublisherModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;
    public int userType;
    public int isvip;
    public boolean isMpVip;
    public String vipDescription;
    public String new_expert_icon;
    /** The user's follow status of this account as its number ("0": not followed). */
    public String isFollow;
    /** 2: the account is blocked. */
    public int user_status;
    public int is_anonymous;
    /** 2: the avatar failed to load before and is not shown. */
    public int error;

    public boolean isFollow() {
        return isFollow != null && !isFollow.isEmpty() && !"0".equals(isFollow);
    }

    public boolean isAnonymous() {
        return is_anonymous == 1;
    }

    public boolean accountIsLocked() {
        return user_status == 2;
    }
}
