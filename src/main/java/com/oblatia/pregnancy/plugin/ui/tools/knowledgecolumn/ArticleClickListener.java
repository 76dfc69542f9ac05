/*
 * Handles a tap on a plain article row of the knowledge list. The click is passed to WovenClick,
 * and the body then logs an event, opens the article's link and records the read state both
 * through the controller and on the item. It then greys the title at once and posts a tips click
 * report. The listener keeps the adapter, item, holder and row index that were captured when the
 * row was bound.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ArticleClickListener implements View.OnClickListener {

    final TodayKnowledgeAdapter adapter;
    final TodayKnowledgeDO article;
    final TodayKnowledgeAdapter.ListItemViewHolder holder;
    final int position;

    ArticleClickListener(TodayKnowledgeAdapter adapter, TodayKnowledgeDO article, TodayKnowledgeAdapter.ListItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Static entry that runs the listener's click body for the given view; the join point is not
     * read.
     */
    static final void handleClick(ArticleClickListener listener, View view, JoinPoint joinPoint) {
        listener.onClickBody(view);
    }

    @Override
    public void onClick(View view) {
        // The tap is handed to WovenClick with a dispatch constructor rather than running the body
        // here directly.
        WovenClick.run(this, view, ColumnHeaderClickDispatch::new);
    }

    private void onClickBody(View view) {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        UiInterpreter.getInstance().open(article.getUrl());
        adapter.controller.markAsRead(article);
        // Setting the flag on the item makes getView keep the read colour when this row is rebound
        // or recycled.
        article.is_read = true;
        holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        // Action 2 marks a click for postTipsStatic; position is the zero-based index in the
        // adapter's item list, inserted rows included.
        adapter.postTipsStatic(article.getId(), position, 2);
    }
}
