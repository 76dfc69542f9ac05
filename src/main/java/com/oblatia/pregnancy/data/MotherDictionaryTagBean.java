/*
 * A read-only tag group: a category id kept as a string, a name and an untyped label list.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class MotherDictionaryTagBean implements Serializable {
    private List label_list;
    private String cateId;
    private String name;

    public String getCateId() {
        return cateId;
    }

    public List getLabel_list() {
        return label_list;
    }

    public String getName() {
        return name;
    }
}
