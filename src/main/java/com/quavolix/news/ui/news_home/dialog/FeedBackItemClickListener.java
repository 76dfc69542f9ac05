/*
 * Turns a tap on a feedback grid row into a toggle of that row's model. onItemClick passes the tap
 * to WovenClick with an ItemClickJoinPoint factory. toggleSelection then flips isSelect, refreshes
 * the adapter when one exists and recomputes the dialog's confirm state.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedBackDialog feedBackDialog;

    FeedBackItemClickListener(FeedBackDialog feedBackDialog) {
        this.feedBackDialog = feedBackDialog;
    }

    /**
     * Item clicks go through the aspect's aroundAdapterViewOnItemClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WovenClick.runAdapterItemClick(this, parent, view, position, id, ItemClickJoinPoint::new);
    }

    static final void toggleSelection(FeedBackItemClickListener problem, AdapterView<?> parent, View view, int position, long id, JoinPoint point) {
        // position indexes the dialog's list directly, which matches the adapter built from that
        // same list; tapping a row twice returns it to unselected.
        NewsCloseFeedBackModel model = problem.feedBackDialog.feedBackModels.get(position);
        model.isSelect = !model.isSelect;

        if (problem.feedBackDialog.adapter != null) {
            problem.feedBackDialog.adapter.notifyDataSetChanged();
        }
        problem.feedBackDialog.updateConfirmState();
    }
}
