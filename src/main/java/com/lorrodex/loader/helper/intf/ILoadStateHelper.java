package com.lorrodex.loader.helper.intf;

import com.lorrodex.loader.helper.listener.OnReloadListener;

/** Shows the state of a page's first load: loading, the content, empty, or failed. */
public interface ILoadStateHelper {
    void showContent();

    void showLoading();

    void showEmpty();

    /** A load failed; showPage is true when nothing was shown yet, so the failure fills the page. */
    void showError(boolean showPage, Throwable error);

    void setOnReloadListener(OnReloadListener listener);
}
