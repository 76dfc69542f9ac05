package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;

import java.util.List;

/**
 * The favourites page as CollectionItemPresenter drives it.
 */
public interface ICollectionItemPresenterView {
    void onFetchDataCompleted();

    void loadFail(int code, String message);

    void updateData(CollectionItemModel model);

    void updateLoading(boolean visibility, boolean isHasData);

    void updateNoDataView(boolean visibility);

    void updateFooterView(boolean isHideFooterView);

    /** The answer of a one-goods delete. */
    void updateCollectionView(boolean isSuccess);

    /** The answer of a delete of the selected goods. */
    void updateItemDeleteView(List<ChannelViewItemModel> removeList, boolean isSuccess);
}
