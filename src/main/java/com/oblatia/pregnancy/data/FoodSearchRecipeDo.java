/*
 * One recipe hit in the food search: an id, a name, image and video paths, an effect text and a
 * redirect URI. As a MultiItemEntity it reports a fixed item type beside FoodSearchAttentionDO.
 * Only redirect_uri has a setter; the other fields stay null or 0 unless a reflective deserializer
 * fills them.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class FoodSearchRecipeDo implements Serializable, MultiItemEntity {
    private String redirect_uri;
    private String effectText;
    private int id;
    private String name;
    private String image_path;
    private String video_path;

    public String getEffectText() {
        return effectText;
    }

    public int getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getName() {
        return name;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    /** A food shows as list type 2 in the food search results. */
    @Override
    public int getItemType() {
        return 2;
    }
}
