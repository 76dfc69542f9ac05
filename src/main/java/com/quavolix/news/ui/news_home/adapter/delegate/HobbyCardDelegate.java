/*
 * Binds hobby-tag card rows, reported as item type 12, by passing each row's view, model and
 * layout position, along with the adapter's data list, scene type and tab name, to a
 * NewsHobbyTagCardHelper that does all the work.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.hobby.NewsHobbyTagCardHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;

public class HobbyCardDelegate extends NewsHomeBaseDelegate {

    /**
     * A single helper belongs to each delegate instance and is reused for every row that delegate
     * binds.
     */
    NewsHobbyTagCardHelper hobbyHelper = new NewsHobbyTagCardHelper();


    public HobbyCardDelegate(NewsListBaseAdapter newsListBaseAdapter) {
        super(newsListBaseAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_news_hobby;
    }

    @Override
    public void convert(BaseViewHolder holder, final TalkModel model) {
        // The position is read at bind time, so the helper gets the index the row held at that
        // moment.
        int position = holder.getLayoutPosition();
        bindHobby(holder.itemView, model, position);
    }

    private void bindHobby(View convertView, TalkModel model, int position) {
        hobbyHelper.bindData(context, convertView, model, position, getData(), getSceneType(), getTabName());
    }

    @Override
    public void onItemEvent(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemType() {
        return 12;
    }

}
