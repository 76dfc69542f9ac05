package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;

public class EncyclopediaCategoryDO implements Serializable {
    private int id;
    private String name;
    private String cate_name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
