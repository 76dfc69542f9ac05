/*
 * A Serializable bean for one account of the follow card; TalkModel.user_info holds a list of
 * these, and each accessor only reads or overwrites its field.
 */
package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * An account that the follow card recommends.
 */
public class TodayFocusRecommendModel implements Serializable {
    /**
     * Holds the same facts as RecommendFollowResponseModel.RecommendFollowItem, but under the name
     * user_id and with private fields behind accessors.
     */
    private int user_id;
    private String screen_name;
    private String avatar;
    private String description;
    private int user_type;
    private int isvip;
    /**
     * A plain int, unlike the String isFollow of NewsHomePublisherModel, so that model's
     * isFollow() test does not apply here.
     */
    private int isfollow;
    private String redirect_url;
    /**
     * The statistics urls reported when the account shows, is tapped, is followed and when its
     * avatar is tapped; null until set.
     */
    private TalkModel.BiRedirectUrl bi_redirect_url;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public TalkModel.BiRedirectUrl getBi_redirect_url() {
        return bi_redirect_url;
    }

    public void setBi_redirect_url(TalkModel.BiRedirectUrl bi_redirect_url) {
        this.bi_redirect_url = bi_redirect_url;
    }
}
