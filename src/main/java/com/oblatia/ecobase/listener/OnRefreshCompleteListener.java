package com.oblatia.ecobase.listener;

/**
 * Told when a page's refresh has ended, so that its pull-to-refresh head closes.
 */
public interface OnRefreshCompleteListener {
    void onRefreshComplete();
}
