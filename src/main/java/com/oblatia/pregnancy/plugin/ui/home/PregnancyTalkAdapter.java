/*
 * Reuses the pregnancy news-home list adapter so that talk items are drawn with the news row
 * layout, and each news bind records a home-news module display in the statistics controller.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsHomeAdapter;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;

import java.util.List;

public class PregnancyTalkAdapter extends PregnancyNewsHomeAdapter {
    /**
     * The two constructors differ only in whether pageName is passed on; both forward every
     * argument unchanged.
     */
    public PregnancyTalkAdapter(Activity activity, Fragment fragment, LayoutInflater inflater, List<TalkModel> list, ListView listView, int mOfficialTabId, String id, BaseNewsHomeAdapter.PositionResolver positionResolver, PregnancyNewsHomeAdapter.ItemType type, String pageName) {
        super(activity, fragment, inflater, list, listView, mOfficialTabId, id, positionResolver, type, pageName);
    }

    public PregnancyTalkAdapter(Activity activity, Fragment fragment, LayoutInflater inflater, List<TalkModel> list, ListView listView, int mOfficialTabId, String id, BaseNewsHomeAdapter.PositionResolver positionResolver, PregnancyNewsHomeAdapter.ItemType type) {
        super(activity, fragment, inflater, list, listView, mOfficialTabId, id, positionResolver, type);
    }

    @Override
    public void bindTalkView(BaseNewsHomeAdapter.ViewHolder viewHolder, TalkModel talkModel, int pos) {
        // Talk rows are bound as news rows, so the holder must really be a NewsViewHolder or the
        // cast throws ClassCastException.
        bindNewsView((PregnancyNewsHomeAdapter.NewsViewHolder) viewHolder, talkModel, pos);
    }

    @Override
    public void refresh() {
        // Delegates unchanged to the superclass refresh.
        super.refresh();
    }

    @Override
    public void bindNewsView(PregnancyNewsHomeAdapter.NewsViewHolder viewHolder, TalkModel talkModel, int pos) {
        // The display is reported before super binds the row, and again on every bind, including
        // rebinds of recycled rows.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_NEWS);
        super.bindNewsView(viewHolder, talkModel, pos);
    }
}
