package com.oblatia.ecomain.presenter.view;

/**
 * Told by a channel list of its home: it went back to its top, or a refresh ended.
 */
public interface OnShowItemChangeListener {
    void scrollToTop(boolean scrollToTop);

    void refreshComplete(boolean isLastData);
}
