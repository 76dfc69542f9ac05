/*
 * One followed entry in the food search results, with an id, a title, an introduction and a
 * redirect URI to open. As a MultiItemEntity it reports a fixed item type. That type lets a
 * multi-item list adapter give it a row layout of its own, apart from FoodSearchRecipeDo.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FoodSearchAttentionDO implements Serializable, MultiItemEntity {
    private String redirect_uri;
    private int id;
    private String title;
    private String introduction;

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    /** A followed item shows as list type 1 in the food search results. */
    @Override
    public int getItemType() {
        return 1;
    }
}
