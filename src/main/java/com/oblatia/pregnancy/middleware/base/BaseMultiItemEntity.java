package com.oblatia.pregnancy.middleware.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row that carries only its type (the early-education home's fixed rows, such as the
 * ranking entry of type 2).
 */
public class BaseMultiItemEntity implements MultiItemEntity {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
