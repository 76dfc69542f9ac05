package com.lorrodex.loader.helper.intf;

import android.view.View;

import com.lorrodex.loader.helper.listener.OnReloadListener;

/** The footer view of a load-more list, in the states of LoadMoreState. */
public interface ILoadMoreFooter {
    View getView();

    void setOnReloadListener(OnReloadListener listener);

    void showNormal();

    void showLoading();

    void showNoMore();

    void showError();

    boolean isNormal();

    boolean isLoading();

    boolean isNoMore();
}
