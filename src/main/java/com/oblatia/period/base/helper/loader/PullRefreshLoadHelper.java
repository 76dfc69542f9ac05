/*
 * Adapts a PtrFrameLayout to IRefreshHelper: setOnRefreshListener installs a PtrHandler that
 * consults the optional custom handler for pull permission and notifies it before the refresh
 * listener.
 */
package com.oblatia.period.base.helper.loader;

import android.view.View;

import com.lorrodex.loader.helper.intf.IRefreshHelper;
import com.lorrodex.loader.helper.listener.OnRefreshListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullRefreshLoadHelper implements IRefreshHelper {

    /**
     * Null with the one-argument constructor; it is used only inside the handler installed by
     * setOnRefreshListener.
     */
    private PtrHandler refreshHandler;
    private PtrFrameLayout pullLayout;

    public PullRefreshLoadHelper(PtrFrameLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    public PullRefreshLoadHelper(PtrFrameLayout pullLayout, PtrHandler refreshHandler) {
        this.pullLayout = pullLayout;
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void refreshComplete(boolean refreshComplete) {
        pullLayout.refreshComplete();
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Replaces the layout's handler on each call; until the first call, this class sets none.
        this.pullLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (refreshHandler != null) {
                    return refreshHandler.checkCanDoRefresh(frame, content, header);
                }
                // Without a custom handler, the library's default check decides whether the
                // content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshHandler != null) {
                    refreshHandler.onRefreshBegin(frame);
                }
                // Runs after the custom handler; a null listener fails here when a refresh begins.
                listener.onRefresh();
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        return pullLayout.isRefreshing();
    }
}
