package com.oblatia.framework.ui.model;

/**
 * One region (province, city or district) of the region table: its code and its name.
 */
public class RegionItem {
    public int code;
    public String name;
}
