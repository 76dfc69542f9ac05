package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaModeDO implements Serializable {
    private List<EncyclopediaCategoryDO> categoryList;
    private Integer id;
    private String name;

    public List<EncyclopediaCategoryDO> getCategoryList() {
        return categoryList;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
