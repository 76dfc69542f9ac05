/*
 * Holds one row of the filter popup. Its type constant picks the layout, span width and click
 * handling. Its text is displayed, its value is the number sent to the search, and its selected
 * flag marks the chosen option in each block.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo.filter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * can_eat_or_do : filter item
 */
public class FilterItem implements MultiItemEntity {
    /**
     * 标题
     */
    public final static int TYPE_TITLE = 1;
    /**
     * 选项1
     */
    public final static int TYPE_OPTION_FIRST = 2;
    /**
     * 选项2
     */
    public final static int TYPE_OPTION_SECOND = 3;
    /**
     * ok
     */
    public final static int TYPE_OK = 4;
    /**
     * cancel
     */
    public final static int TYPE_CANCEL = 5;
    /**
     * 分隔
     */
    public final static int TYPE_DIVISION = 6;

    /**
     * 类型
     */
    private int itemType;
    /**
     * 文字
     */
    private String text;
    /**
     * 数据值
     */
    private int value;
    /**
     * 是否选中
     */
    private boolean selected;


    /**
     * Title, divider, OK and cancel items only set a type, so their text, value and selection stay
     * at the defaults (null, 0, false).
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
