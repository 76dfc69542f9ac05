/*
 * Binds a novel-recommendation row by passing the row view, model, imageWidth and layout position
 * to the single shared NovelRecommendHelper instance. It then passes the row's bottom spacer view
 * to onItemView.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.novel.NovelRecommendHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;

public class NovelRecommendDelegate extends NewsHomeBaseDelegate {
    public NovelRecommendDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.home_novel_recommend;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {

        bindNovelItem(helper, item, helper.getLayoutPosition());
    }


    protected void bindNovelItem(BaseViewHolder helper, final TalkModel item, int position) {
        // Without a context nothing is bound, and onItemView is not called for this row.
        if (context == null) {
            return;
        }
        // The helper comes from getInstance, so every novel row is bound through the same helper
        // object.
        NovelRecommendHelper.getInstance().bind(getFragment(), context, helper.itemView, item, this.imageWidth, position);

        onItemView(helper.getView(R.id.view_space_bottom), position);
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        return 10;
    }

}
