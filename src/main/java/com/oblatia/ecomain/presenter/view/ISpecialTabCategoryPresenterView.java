/*
 * Filled by SpecialTabCategoryPresenter, which calls onFetchDataCompleted before the list calls,
 * and updateLoading as (true, false) while loading, (true, true) on failure and (false, false) on
 * success.
 */
package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;

import java.util.List;

/**
 * A page of a brand special's goods, as SpecialTabCategoryPresenter fills it.
 */
public interface ISpecialTabCategoryPresenterView<T> {
    void updateLoading(boolean isLoading, boolean hasError);

    void updateListData(SpecialTabModel dataListModel);

    /**
     * loadMore hands its answer here without checking it for null.
     */
    void updateLoadMoreData(SpecialTabModel moreModel);

    boolean updateMainItem(SpecialTabModel updateHeaderModel);

    void updateBrandCommonData(SpecialGoodsModel commonData);

    void updateHeaderImages(List<List<HeadPicModel>> images);

    void onFetchDataCompleted();
}
