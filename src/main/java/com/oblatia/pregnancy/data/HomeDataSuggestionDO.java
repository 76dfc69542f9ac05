/*
 * Holds one feed item's display text, pictures, author with title, url, the tsc_id, tsc_name and
 * tsc_shortname strings, counters and flags. It builds on IHomeData's shared fields. It can also
 * carry a list of items of its own type, so one object may stand for a whole group. Some fields
 * are only read back as loaded, while others have setters so Java code can fill or change them
 * later.
 */
package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataSuggestionDO extends IHomeData implements IHomeDataListItem {
    private String itemTitle;
    private String introduction;
    private String url;
    private String itemIcon;
    /**
     * Starts false, and only setExposure changes it; every holder of this same object sees the
     * change.
     */
    private boolean exposure;
    /**
     * An int id, unlike the long id of HomeDataReminderDO.
     */
    private int id;
    private ReadableDO readableDO;
    private int itemType;
    /**
     * author, author_title, tsc_name, tsc_id and app_img have getters only.
     */
    private String author;
    private String author_title;
    private String thumbnails;
    private String title;
    private String tsc_name;
    private String tsc_id;
    /**
     * remind and useful_cnt are ints with getters only, so Java code can read them here but not
     * change them.
     */
    private int remind;
    private String tsc_shortname;
    private String app_img;
    /**
     * Defaults to false and changes only through setIs_read.
     */
    private boolean is_read;
    private int useful_cnt;
    private String itemContent;
    private boolean video;
    /**
     * Nested items of this same type; setDataList stores the given list itself, not a copy.
     */
    private List<HomeDataSuggestionDO> dataList;

    public String getApp_img() {
        return app_img;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_title() {
        return author_title;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public ReadableDO getReadableDO() {
        return readableDO;
    }

    public int getRemind() {
        return remind;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getTsc_id() {
        return tsc_id;
    }

    public String getTsc_name() {
        return tsc_name;
    }

    public String getTsc_shortname() {
        return tsc_shortname;
    }

    public String getUrl() {
        return url;
    }

    public int getUseful_cnt() {
        return useful_cnt;
    }

    public boolean isExposure() {
        return exposure;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public boolean isVideo() {
        return video;
    }

    public void setDataList(List<HomeDataSuggestionDO> dataList) {
        this.dataList = dataList;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setReadableDO(ReadableDO readableDO) {
        this.readableDO = readableDO;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTsc_shortname(String tsc_shortname) {
        this.tsc_shortname = tsc_shortname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
