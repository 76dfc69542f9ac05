/*
 * Handles a tap on an expert video row. After WovenClick hands the click back, the body logs an
 * event, opens the video's link, marks the item read through the controller and on the item, and
 * greys the title in its ExpertVideoViewHolder. Only links with the knowledge web prefix also
 * report the mother-lesson tip and a media card click through the adapter.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class VideoClickListener implements View.OnClickListener {

    final TodayKnowledgeAdapter adapter;
    final TodayKnowledgeMediaDO media;
    final TodayKnowledgeAdapter.ExpertVideoViewHolder holder;
    final int position;

    VideoClickListener(TodayKnowledgeAdapter adapter, TodayKnowledgeMediaDO mediaDO, TodayKnowledgeAdapter.ExpertVideoViewHolder expertVideoViewHolder, int position) {
        this.adapter = adapter;
        this.media = mediaDO;
        this.holder = expertVideoViewHolder;
        this.position = position;
    }

    /**
     * Static entry that runs the listener's click body for the given view; the join point is not
     * read.
     */
    static final void handleClick(VideoClickListener listener, View view, JoinPoint joinPoint) {
        listener.onClickBody(view);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ColumnTabClickDispatch::new);
    }

    private void onClickBody(View view) {
        //点击事件和bi统计
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        UiInterpreter.getInstance().open(media.getUrl());
        adapter.controller.markAsRead(media);
        // Keeps the read colour when getView rebinds this item, including into a recycled holder.
        media.is_read = true;
        holder.titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        // Same prefix test as postMediaCardBi; here it also gates the mother-lesson tip, so other
        // links send neither report.
        if (media.getUrl() != null && media.getUrl().startsWith("exampleapp:///knowledgeweb?")) {
            PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), TodayKnowledgeAdapter.TOOL_TYPE_ID);
            // Type 2 marks a click, and the row index is sent one-based by postMediaCardBi.
            adapter.postMediaCardBi(media, position, 2);
        }
    }
}
