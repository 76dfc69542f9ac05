/*
 * Describes a purchase offer for a hospital-bag goods: its title, picture, original and VIP
 * prices, promotion_lab, purchase_btn and redirect link. Each price is kept twice, as a double and
 * as a ready-made text, through separate setters. All fields are plain get/set values with no
 * checks.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageBuyDO implements Serializable {
    private String title;
    private String picture;
    /**
     * A double can't hold most decimal prices exactly, e.g. 0.1 + 0.2 gives 0.30000000000000004,
     * so sums are rounded before being shown.
     */
    private double original_price;
    /**
     * Set apart from original_price and not derived from it, so the text and the number can
     * disagree.
     */
    private String original_price_writing;
    /**
     * Paired with vip_price_writing the same way; the two are set separately.
     */
    private double vip_price;
    private String vip_price_writing;
    private String promotion_lab;
    private String purchase_btn;
    private String redirect_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public String getOriginal_price_writing() {
        return original_price_writing;
    }

    public void setOriginal_price_writing(String original_price_writing) {
        this.original_price_writing = original_price_writing;
    }

    public double getVip_price() {
        return vip_price;
    }

    public void setVip_price(double vip_price) {
        this.vip_price = vip_price;
    }

    public String getVip_price_writing() {
        return vip_price_writing;
    }

    public void setVip_price_writing(String vip_price_writing) {
        this.vip_price_writing = vip_price_writing;
    }

    public String getPromotion_lab() {
        return promotion_lab;
    }

    public void setPromotion_lab(String promotion_lab) {
        this.promotion_lab = promotion_lab;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public void setPurchase_btn(String purchase_btn) {
        this.purchase_btn = purchase_btn;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
