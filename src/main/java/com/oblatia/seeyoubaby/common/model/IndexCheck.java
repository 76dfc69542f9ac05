/*
 * Pairs a position with a selected flag; both fields are public and mutable.
 */
package com.oblatia.seeyoubaby.common.model;

/**
 * 图片选择地址
 * 
 *
 */
public class IndexCheck {
    /**
     * 位置
     */
    public int index;
    /**
     * 是否选择
     */
    public boolean checked;
    public IndexCheck(int index, boolean checked) {
        this.index = index;
        this.checked = checked;
    }
}
