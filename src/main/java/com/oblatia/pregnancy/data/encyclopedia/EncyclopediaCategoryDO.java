/*
 * One category of the encyclopedia, as EncyclopediaModeDO lists it in category_list: its id, two
 * name fields (name and cate_name) and the grid entries (EncyclopediaDO) it holds.
 */
package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;
import java.util.List;

public class EncyclopediaCategoryDO implements Serializable {
    private int id;
    private String name;
    /**
     * Public, so it can be read and set both directly and through its accessors.
     */
    public String cate_name;
    private List<EncyclopediaDO> encyclopedia_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    /**
     * Returns the stored list itself, null until one is set.
     */
    public List<EncyclopediaDO> getEncyclopediaList() {
        return encyclopedia_list;
    }

    public void setEncyclopedia_list(List<EncyclopediaDO> encyclopedia_list) {
        this.encyclopedia_list = encyclopedia_list;
    }
}
