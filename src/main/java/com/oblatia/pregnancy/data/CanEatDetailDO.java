/*
 * Holds one food's detail page: its image, names, source, strategy, restriction, taboo ingredient,
 * tips, and a comment-and-notice pair for each stage. Only the first group has setters; the stage
 * pairs and title are read-only.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class CanEatDetailDO implements Serializable {
    private String img;
    private String title_alias;
    private String source;
    private String strategy;
    /**
     * restriction is a plain String, not a CanEatDetailRestrictionDO, so any structure inside it
     * is left to whoever reads the text.
     */
    private String restriction;
    private String taboo_ingredient;
    private String friendly_tips;
    /**
     * These are CanEatDetailTipDO entries; the getter returns this same list, and it is null until
     * set.
     */
    private List<CanEatDetailTipDO> recommend_tips_list;
    /**
     * pregnant_comment is a CharSequence while the other comments are Strings, so it can hold
     * styled text; code that needs a String must call toString and loses any styling.
     */
    private CharSequence pregnant_comment;
    /**
     * The notice codes are primitive ints, so a stage that was never filled reads 0;
     * baby_notice_month sits beside baby_notice as a separate number.
     */
    private int pregnant_notice;
    private String puerpera_comment;
    private int puerpera_notice;
    private String lactation_comment;
    private int lactation_notice;
    private String baby_comment;
    private int baby_notice;
    private int baby_notice_month;
    /**
     * title has no setter, so it stays null until filled by reflection, while title_alias can be
     * set directly.
     */
    private String title;

    public String getBaby_comment() {
        return baby_comment;
    }

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getLactation_comment() {
        return lactation_comment;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public CharSequence getPregnant_comment() {
        return pregnant_comment;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
    }

    public String getPuerpera_comment() {
        return puerpera_comment;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle_alias() {
        return title_alias;
    }

    public void setTitle_alias(String title_alias) {
        this.title_alias = title_alias;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getTaboo_ingredient() {
        return taboo_ingredient;
    }

    public void setTaboo_ingredient(String taboo_ingredient) {
        this.taboo_ingredient = taboo_ingredient;
    }

    public String getFriendly_tips() {
        return friendly_tips;
    }

    public void setFriendly_tips(String friendly_tips) {
        this.friendly_tips = friendly_tips;
    }

    public List<CanEatDetailTipDO> getRecommend_tips_list() {
        return recommend_tips_list;
    }

    public void setRecommend_tips_list(List<CanEatDetailTipDO> recommend_tips_list) {
        this.recommend_tips_list = recommend_tips_list;
    }
}
