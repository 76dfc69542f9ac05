/*
 * One encyclopedia mode, as EncyclopediaModeDataListDO lists it: its id, name, sub_name and its
 * categories.
 */
package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaModeDO implements Serializable {
    /**
     * Has no setter, so it is only filled by writing the field directly.
     */
    public List<EncyclopediaCategoryDO> category_list;
    public String sub_name;
    /**
     * An Integer, so it stays null when no id was set.
     */
    private Integer id;
    private String name;

    public List<EncyclopediaCategoryDO> getCategoryList() {
        return category_list;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
