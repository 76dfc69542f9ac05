package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.model.SecondClassifyModle;

/**
 * The second-level categories page as its presenter drives it.
 */
public interface ISecondaryClsView {

    /** The category's goods (item_list never null), from the server or from the page's cache. */
    void updateItems(SecondClassifyModle data, boolean isFromCache);

    void updateTips(TaeTipsModel model);

    /** A LoadingView status (hidden, loading, no data, retry) and its text. */
    void updateLoading(int status, String msg);
}
