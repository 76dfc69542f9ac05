package com.oblatia.ecomain.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the shop: its name and link, and its second-level categories (child). isSelect
 * marks the first-level category that the page shows.
 */
public class ClassifyModel implements Serializable {
    public String id;
    public String name;
    public String redirect_url;
    public List<ClassifyModel> child;
    public boolean isSelect;
}
