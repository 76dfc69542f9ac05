package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class FoodSearchAttentionDO implements Serializable {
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
}
