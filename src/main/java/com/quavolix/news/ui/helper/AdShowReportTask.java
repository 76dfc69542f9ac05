/*
 * Reports a feed ad's show once, after a delay, by calling the helper's visibility check, then
 * decides whether to keep watching. If the show is still unreported, or the ad view still has
 * display area to report, it attaches an AdShowScrollListener. That listener reads this task's
 * fields, so every later scroll repeats the same check with the same model, config, ids and
 * offset.
 */
package com.quavolix.news.ui.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.FeedsRectItemView;

class AdShowReportTask implements Runnable {
    final NewsDetailsVideoHelper helper;
    final CRModel model;
    final CRRequestConfig config;
    final int bottomOffset;
    final CR_ID pageId;
    final CR_ID posId;
    final FeedsRectItemView view;
    final RecyclerView recyclerView;

    AdShowReportTask(NewsDetailsVideoHelper this_, CRModel model, CRRequestConfig config, int i, CR_ID cR_ID, CR_ID cR_ID2, FeedsRectItemView feedsRectItemView, RecyclerView recyclerView) {
        this.helper = this_;
        this.model = model;
        this.config = config;
        this.bottomOffset = i;
        this.pageId = cR_ID;
        this.posId = cR_ID2;
        this.view = feedsRectItemView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        boolean reported = helper.reportShowIfVisible(model, config, bottomOffset, pageId, posId);
        ViewUtil.checkReportDisplayArea(view);
        if (!needsScrollListener(reported, view)) {
            return;
        }
        recyclerView.addOnScrollListener(new AdShowScrollListener(this));
    }

    /**
     * Returns false only when the show is already reported and ViewUtil finds no more area to
     * report for the view. Any other combination keeps the scroll listener attached.
     */
    final boolean needsScrollListener(boolean reported, View v) {
        if (reported && !ViewUtil.hasMoreAreaToReport(v)) {
            return false;
        }
        return true;
    }
}
