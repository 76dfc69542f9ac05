/*
 * A Serializable bean for one short video; TalkModel.short_video holds a list of these for the
 * card, and each accessor only reads or overwrites its field.
 */
package com.quavolix.news.ui.news_home.short_video;

import java.io.Serializable;

/**
 * One short video of the short-video card.
 */
public class NewsShortVideoItemModel implements Serializable {
    private int id;
    private String title;
    /**
     * The account's name and avatar sit on the video itself here, with no NewsHomePublisherModel,
     * so the follow and lock checks of that model are not at hand.
     */
    private String screen_name;
    private String avatar;
    private String icon;
    /**
     * Kept as the text sent; nothing here parses or checks it.
     */
    private String video_thumb_hue;
    /**
     * An int count, 0 until set.
     */
    private int play_times;
    private String redirect_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVideo_thumb_hue() {
        return video_thumb_hue;
    }

    public void setVideo_thumb_hue(String video_thumb_hue) {
        this.video_thumb_hue = video_thumb_hue;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
