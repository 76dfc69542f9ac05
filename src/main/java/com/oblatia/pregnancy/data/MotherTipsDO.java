/*
 * Most texts are plain fields. The four video addresses have setters only and are read through
 * getVideoUrl and getVideoUrlH265, which pick a definition by network and fall back to the other
 * one. formateUrl trims those addresses in place. Emptiness is tested on what is stored, so an
 * address of only spaces counts as present until it is trimmed.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * The mother's changes in one week of pregnancy (body, mind, the prm_change text), the tip card,
 * the parenting word and the week's video. The video comes in two definitions, sd_url and nd_url,
 * each also as H.265 (sd_url_h265, nd_url_h265); on Wi-Fi the sd one is played.
 */
public class MotherTipsDO implements Serializable {
    private int week;
    /**
     * A long with a getter and a setter; nothing here fills it from the other fields.
     */
    private long updataTimestamp;
    private String content;
    private String psy_change;
    private String body_change;
    private String prm_change;
    private boolean tips_open;
    private String tips_desc;
    private String tips_name;
    private String tips_icon;
    /**
     * A raw List, so its element type is not checked here.
     */
    private List tips_images;
    private String parenting_word;
    private String video_image;
    private String video_brief;
    private String sd_url;
    private String nd_url;
    private String sd_url_h265;
    private String nd_url_h265;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public long getUpdataTimestamp() {
        return updataTimestamp;
    }

    public void setUpdataTimestamp(long updataTimestamp) {
        this.updataTimestamp = updataTimestamp;
    }

    public String getContent() {
        return content;
    }

    public String getPsy_change() {
        return psy_change;
    }

    public String getBody_change() {
        return body_change;
    }

    public String getPrm_change() {
        return prm_change;
    }

    public boolean isTips_open() {
        return tips_open;
    }

    public String getTips_desc() {
        return tips_desc;
    }

    public String getTips_name() {
        return tips_name;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public List getTips_images() {
        return tips_images;
    }

    public String getParenting_word() {
        return parenting_word;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    // fastjson fills the server's fields through these setters.
    public void setContent(String content) {
        this.content = content;
    }

    public void setPsy_change(String psy_change) {
        this.psy_change = psy_change;
    }

    public void setBody_change(String body_change) {
        this.body_change = body_change;
    }

    public void setPrm_change(String prm_change) {
        this.prm_change = prm_change;
    }

    public void setTips_open(boolean tips_open) {
        this.tips_open = tips_open;
    }

    public void setTips_desc(String tips_desc) {
        this.tips_desc = tips_desc;
    }

    public void setTips_name(String tips_name) {
        this.tips_name = tips_name;
    }

    public void setTips_icon(String tips_icon) {
        this.tips_icon = tips_icon;
    }

    public void setTips_images(List tips_images) {
        this.tips_images = tips_images;
    }

    public void setParenting_word(String parenting_word) {
        this.parenting_word = parenting_word;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public void setVideo_brief(String video_brief) {
        this.video_brief = video_brief;
    }

    public void setSd_url(String sd_url) {
        this.sd_url = sd_url;
    }

    public void setNd_url(String nd_url) {
        this.nd_url = nd_url;
    }

    public void setSd_url_h265(String sd_url_h265) {
        this.sd_url_h265 = sd_url_h265;
    }

    public void setNd_url_h265(String nd_url_h265) {
        this.nd_url_h265 = nd_url_h265;
    }

    /**
     * True when either plain address is non-empty; the two H.265 addresses are not looked at, so a
     * week with only H.265 addresses reports no video.
     */
    public boolean hasVideo() {
        return !isEmpty(sd_url) || !isEmpty(nd_url);
    }

    /**
     * Example: wifi true with sd_url "a" and nd_url "b" gives "a"; wifi false gives "b"; wifi true
     * with an empty sd_url falls back to "b".
     */
    public String getVideoUrl(boolean wifi) {
        return pick(wifi, sd_url, nd_url);
    }

    /**
     * Same rule as getVideoUrl over the H.265 pair, so it returns null when both are unset, even
     * if the plain pair has addresses.
     */
    public String getVideoUrlH265(boolean wifi) {
        return pick(wifi, sd_url_h265, nd_url_h265);
    }

    /** Drops the spaces the server leaves around the video addresses. */
    public void formateUrl() {
        // Each field is trimmed in place. Null stays null, and an address of only spaces becomes
        // empty, which pick and hasVideo then treat as missing.
        sd_url = trim(sd_url);
        nd_url = trim(nd_url);
        sd_url_h265 = trim(sd_url_h265);
        nd_url_h265 = trim(nd_url_h265);
    }

    /**
     * Tries the definition the network prefers, then the other one. Trace: wifi true, sd "" and nd
     * null give first "", which is empty, so nd is returned and the result is null.
     */
    private static String pick(boolean wifi, String sd, String nd) {
        String first = wifi ? sd : nd;
        return isEmpty(first) ? (wifi ? nd : sd) : first;
    }

    /**
     * No trimming here, so "  " does not count as empty.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe wrapper around String.trim.
     */
    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
