package com.lorrodex.loader.helper.intf;

import com.lorrodex.loader.helper.listener.OnRefreshListener;

/** A pull-to-refresh frame around a list. */
public interface IRefreshHelper {
    void refreshComplete(boolean success);

    void setOnRefreshListener(OnRefreshListener listener);

    boolean isRefreshing();
}
