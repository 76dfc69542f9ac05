package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recommendation's categories (the early-education home's row of type 4, as EducationAssistantRecommendAdapter lays it out).
 */
public class EarlyEduItemRecommendCategoryModel implements MultiItemEntity, Serializable {
    private final List<EarlyEduRecommend.CategoryBean> category;

    public EarlyEduItemRecommendCategoryModel(List<EarlyEduRecommend.CategoryBean> category) {
        this.category = category;
    }

    public List<EarlyEduRecommend.CategoryBean> getCategory() {
        return category;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
