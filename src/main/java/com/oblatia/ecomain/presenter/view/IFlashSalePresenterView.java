package com.oblatia.ecomain.presenter.view;

/**
 * A flash sale page as FlashSalePresenter drives it: the frame (C) and a session's goods (L).
 */
public interface IFlashSalePresenterView<C, L> {

    /**
     * Shows or hides the loading view, with the page's data state as it reads it (the page's
     * frame: whether its head has data; a session's list: whether it is empty).
     */
    void updateLoading(boolean show, boolean state);

    void updateCommonData(C commonData);

    void updateTitle(C commonData);

    void updateListData(L listData);

    /** A load ended (with or without data). */
    void onFetchDataCompleted();
}
