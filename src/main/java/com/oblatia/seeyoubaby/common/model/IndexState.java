/*
 * Same shape as IndexCheck: a public, mutable position paired with a selected flag.
 */
package com.oblatia.seeyoubaby.common.model;

/**
 * @description 图片选择地址
 *
 */
public class IndexState {
    /**
     * 位置
     */
    public int index;
    /**
     * 是否选择
     */
    public boolean checked;
    public IndexState(int index, boolean checked) {
        this.index = index;
        this.checked = checked;
    }
}
