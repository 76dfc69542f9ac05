/*
 * Groups the can-eat categories with the recommended foods. It uses CanEatOrDoDO for its
 * categories, as CanDoCategoryDO does, but its recommend list holds CanEatListDO items. The
 * getters return the stored lists, which are null until set.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class CanEatCategoryDO implements Serializable {
    private List<CanEatOrDoDO> category_list;
    private List<CanEatListDO> recommend_list;

    public List<CanEatOrDoDO> getCategory_list() {
        return category_list;
    }

    public List<CanEatListDO> getRecommend_list() {
        return recommend_list;
    }

    public void setCategory_list(List<CanEatOrDoDO> category_list) {
        this.category_list = category_list;
    }

    public void setRecommend_list(List<CanEatListDO> recommend_list) {
        this.recommend_list = recommend_list;
    }
}
