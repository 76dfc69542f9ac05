/*
 * Mutable holder for one selection state, set at construction.
 */
package com.oblatia.seeyoubaby.common.model;

/**
 * 图片选择标识
 * 
 *
 */
public class CheckFlag {
    /**
     * 是否选中
     */
    public boolean checked;
    public CheckFlag(boolean checked) {
        this.checked = checked;
    }
}
