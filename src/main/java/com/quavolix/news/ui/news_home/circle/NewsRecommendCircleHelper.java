/*
 * Binds one recommended-circle card. The header view gets the circle icon, name, brand tag and
 * click listeners, and a horizontal RecyclerView gets a RecommendCircleAdapter over the model's
 * specialHomeModels. bind takes the views directly, while bindFromItem takes them from an adapter
 * ViewHolder. Both first store the fragment, context and position, then bind the header before the
 * list. position and listener are package-visible because the two click listener classes read them
 * when a click happens.
 */
package com.quavolix.news.ui.news_home.circle;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.oblatia.framework.app.AppContext;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.adapter.RecommendCircleAdapter;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.widget.NameAndIconView;
import com.quavolix.news.ui.news_home.widget.SpaceItemDecoration;
import com.oblatia.sdk.core.DensityUtil;

public class NewsRecommendCircleHelper {

    public interface CircleActionListener {
        void onAction();
    }

    Fragment fragment;

    protected NameAndIconView nameIconView;
    CircleActionListener listener;
    protected RecyclerView recyclerView;

    /**
     * Zero-based position of the card in the feed; click reports add 1 to it.
     */
    int position;

    private Context context;

    public void bind(Fragment fragment, Context context, NameAndIconView tataView, RecyclerView recyclerView, final TalkModel model, int position) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        this.nameIconView = tataView;
        this.recyclerView = recyclerView;

        bindModel(model);
        this.setupAdapter(model);
    }

    public void bindFromItem(Fragment fragment, Context context, BaseNewsHomeAdapter.ViewHolder viewHolder, final TalkModel model, int position) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        this.bindItem(viewHolder, model);
    }

    private void bindItem(BaseNewsHomeAdapter.ViewHolder holder, final TalkModel model) {
        this.nameIconView = holder.nameIconView;
        this.recyclerView = holder.circleRecyclerView;

        bindModel(model);
        this.setupAdapter(model);
    }

    private void setupAdapter(TalkModel model) {
        // The layout manager and the 4dp spacing decoration are added only when no layout manager
        // is set yet, so a reused RecyclerView does not gain another decoration on every bind.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, OrientationHelper.HORIZONTAL, false));

            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(AppContext.getContext(), 4), true);
            this.recyclerView.addItemDecoration(spaceItemDecoration);
        }


        final TalkModel talkModel = model;
        // A new adapter is created on every bind. Its callback reads the helper's position when
        // clicked and reports the card's redirect_url with that one-based position.
        RecommendCircleAdapter adapter = new RecommendCircleAdapter(fragment, model.specialHomeModels, new RecommendCircleAdapter.OnClickCallback() {
            @Override
            public void onClicked() {
                SpecialCardUtil.reportClick(nameIconView.getContext(), talkModel.redirect_url, position + 1, 4, 1);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void bindModel(final TalkModel model) {
        bindViews(model);
    }

    private void bindViews(final TalkModel model) {
        // A null model leaves the header views and their listeners unchanged.
        if (model == null) {
            return;
        }

        nameIconView.loadHeaderImage(model.circle_icon);
        nameIconView.setName(model.circle_name);
        nameIconView.loadTagImage(model.brand_image);

        if (nameIconView.getTitleLayout() != null) {
            nameIconView.getTitleLayout().setOnClickListener(new CircleJumpClickListener(NewsRecommendCircleHelper.this, model));
        }

        if (nameIconView.getCloseView() != null && nameIconView.getCloseView() != null) {
            nameIconView.getCloseView().setOnClickListener(new CircleCallbackClickListener(NewsRecommendCircleHelper.this));
        }
    }

    /**
     * This can be called before or after binding, because the close listener reads it only at
     * click time.
     */
    public void setListener(CircleActionListener listener) {
        this.listener = listener;
    }
}
