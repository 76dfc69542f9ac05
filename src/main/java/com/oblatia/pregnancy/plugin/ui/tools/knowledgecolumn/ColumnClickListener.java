/*
 * Handles a tap on a column question-and-answer row. Once WovenClick hands the click back, the
 * body logs an event, opens the item's link, marks it read through the controller and on the item,
 * and greys the title. It then sends two click reports. It differs from the plain article click
 * only in the extra postArticleBi call.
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

class ColumnClickListener implements View.OnClickListener {

    final TodayKnowledgeAdapter adapter;
    final TodayKnowledgeDO article;
    final TodayKnowledgeAdapter.ColumnViewHolder holder;
    final int position;

    ColumnClickListener(TodayKnowledgeAdapter adapter, TodayKnowledgeDO knowledgeDO, TodayKnowledgeAdapter.ColumnViewHolder columnViewHolder, int position) {
        this.adapter = adapter;
        this.article = knowledgeDO;
        this.holder = columnViewHolder;
        this.position = position;
    }

    /**
     * Static entry that runs the listener's click body for the given view; the join point is not
     * read.
     */
    static final void handleClick(ColumnClickListener listener, View view, JoinPoint joinPoint) {
        listener.onClickBody(view);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ColumnMoreClickDispatch::new);
    }

    private void onClickBody(View view) {
        //点击事件和bi统计
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        UiInterpreter.getInstance().open(article.getUrl());
        adapter.controller.markAsRead(article);
        // Keeps the read colour when getView rebinds this item later.
        article.is_read = true;
        holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        adapter.postTipsStatic(article.getId(), position, 2);
        // Type 2 tells postArticleBi this is a click; it posts only for knowledge web links whose
        // embedded query parses fully.
        adapter.postArticleBi(2, position, article);
    }
}
