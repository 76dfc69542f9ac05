package com.lorrodex.loader.helper.intf;

import com.lorrodex.loader.helper.listener.OnLoadMoreListener;
import com.lorrodex.loader.helper.listener.OnReloadListener;

/** The end of a list that loads the next page: it asks for it and shows how that goes. */
public interface ILoadMoreHelper {
    /** The list's adapter learns that itemCount items were put at start. */
    void notifyItemsLoaded(int start, int itemCount);

    /** More may be loaded. */
    void showNormal();

    void showLoading();

    void showNoMore();

    void showError();

    boolean isLoading();

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnReloadListener(OnReloadListener listener);
}
