/*
 * Carries either a can-do or a can-eat category together with its position; the constructor used
 * decides which category field is set, and the other stays null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;

/**
 * 可/不可吃、做分类面板
 */
public class CanCategoryHolder {

    public CanCategoryHolder(CanDoCategoryDO dDoCategory, int position) {
        this.doCategory = dDoCategory;
        this.position = position;
    }

    public CanCategoryHolder(CanEatCategoryDO eatCategory, int position) {
        this.eatCategory= eatCategory;
        this.position = position;
    }

    public final int position;
    public CanDoCategoryDO doCategory;
    public CanEatCategoryDO eatCategory;
}
