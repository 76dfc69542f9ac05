package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEducationCateGoryTabModel implements Serializable {
    private String name;
    private List category;

    public List getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public static class CategoryBean implements Serializable {
    }
}
