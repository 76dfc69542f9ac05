/*
 * Carries a list of category beans nested in the early-education category tab model. The list is
 * set in the constructor and read through the class's single getter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel;

import java.util.List;

/**
 * <p>
 * 早教类目tab通知
 */
public class CategoryEvent {

    List<EarlyEducationCateGoryTabModel.CategoryBean> categories;

    public CategoryEvent(List<EarlyEducationCateGoryTabModel.CategoryBean> categories) {
        this.categories = categories;
    }

    public List<EarlyEducationCateGoryTabModel.CategoryBean> getCategories() {
        return categories;
    }
}
