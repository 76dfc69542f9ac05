package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.model.ChannelItemModel;

/**
 * The product page as ChannelItemDetailPresenter drives it.
 */
public interface IChannelItemDetailPresenterView {

    /** The goods' page as the server gave it. */
    void updateData(ChannelItemModel tabModel);

    /** A request ended, answered or not (the pull to refresh stops). */
    void onFetchDataCompleted();

    /**
     * The loading view over the page: shown (loading) or the page's content; while shown, the
     * spinner until an answer came (hasData false), then the page's "no data" state.
     */
    void updateLoading(boolean loading, boolean hasData);
}
