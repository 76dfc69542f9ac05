/*
 * Retries the ad show report on each scroll of the RecyclerView and checks the display area once
 * scrolling stops. It removes itself as soon as the task's needsScrollListener says nothing is
 * left to report.
 */
package com.quavolix.news.ui.helper;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.util.ViewUtil;

class AdShowScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Holds the result of the last onScrolled check so the idle check can reuse it. It starts
     * false, so an idle event before any scroll keeps the listener attached.
     */
    private boolean reported = false;
    final AdShowReportTask task;

    AdShowScrollListener(AdShowReportTask task) {
        this.task = task;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        reported = task.helper.reportShowIfVisible(task.model, task.config, task.bottomOffset, task.pageId, task.posId);
        if (!task.needsScrollListener(reported, task.view)) {
            task.recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ViewUtil.checkReportDisplayArea(task.view);
            if (!task.needsScrollListener(reported, task.view)) {
                task.recyclerView.removeOnScrollListener(this);
            }
        }
    }
}
