/*
 * Binds a feed row with a title bar and a horizontal list of recommended circles. Each convert
 * call looks up the row's views through a fresh CircleViewHolder. It then gives the title view,
 * the list, the model and the row's layout position to a new NewsRecommendCircleHelper. When that
 * helper reports an action, the delegate passes it to onChildClick along with the title's close
 * view, the model and the position.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.circle.NewsRecommendCircleHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.widget.NameAndIconView;

public class CircleRecommendDelegate extends NewsHomeBaseDelegate {
    public CircleRecommendDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_news_recommend_circle_item;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        // The layout position is read once at bind time and captured by the listener below, so a
        // later click reports this value even if the row has moved since.
        bindCircles(new CircleViewHolder(helper.itemView), item, helper.getLayoutPosition());
    }

    private void bindCircles(final CircleViewHolder viewHolder, final TalkModel model, final int position) {
        final NewsRecommendCircleHelper cardHandler = new NewsRecommendCircleHelper();
        cardHandler.bind(getFragment(), context, viewHolder.titleView, viewHolder.circleList, model, position);
        // Each bound card gets its own helper, so the listener reports that card's model and
        // position.
        cardHandler.setListener(new NewsRecommendCircleHelper.CircleActionListener() {
            @Override
            public void onAction() {
                onChildClick(viewHolder.headerView, model, position);
            }
        });
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }

    @Override
    public int getItemType() {
        // Fixed view type for this row; each delegate in this package returns a different number.
        return 17;
    }

    class CircleViewHolder extends RecordViewHolder {

        NameAndIconView titleView;
        RecyclerView circleList;
        View headerView;

        public CircleViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (NameAndIconView) itemView.findViewById(R.id.title);
            circleList = (RecyclerView) itemView.findViewById(R.id.recycler_circles);
            // headerView comes from titleView, so the title must be looked up first. It is the
            // view given to onChildClick when the helper's listener fires.
            headerView = titleView.getCloseView();
        }
    }
}
