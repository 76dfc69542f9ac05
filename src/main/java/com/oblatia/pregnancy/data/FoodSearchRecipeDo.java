package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class FoodSearchRecipeDo implements Serializable {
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
}
