/*
 * Binds one recommend-circle card. The header gets its icon, name, tag image and click listeners
 * for title and close, and the horizontal list gets a fresh adapter over the model's circle items.
 * Callers either pass the views to bind or hand a view holder to bindWithAdapter. Both store
 * fragment, context and position first, because the listeners and the adapter callback read those
 * fields later. Close handling goes to whatever listener setCloseListener installed.
 */
package com.quavolix.news.ui.news_home.card.tataquan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.NewsRecommendCircleRecyclerViewAdapter;
import com.quavolix.news.ui.news_home.card.NewsCardNavigator;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.widget.NameAndIconView;
import com.quavolix.news.ui.news_home.widget.SpacesItemDecoration;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.sdk.core.DisplayUtils;

public class NewsRecommendCircleHelper {
    protected NameAndIconView headerView;
    protected RecyclerView recyclerView;
    private Context context;
    Fragment fragment;
    /**
     * Zero-based card position; every click report adds one.
     */
    int position;
    RecommendCircleCloseListener closeListener;

    /**
     * model and recyclerView must be non-null, because setupRecyclerView dereferences both even
     * though bindHeader tolerates a null model.
     */
    public void bind(Fragment fragment, Context context, NameAndIconView headerView, RecyclerView recyclerView, TalkModel model, int position) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        this.headerView = headerView;
        this.recyclerView = recyclerView;

        renderCircle(model);
        setupRecyclerView(model);
    }

    public void bindWithAdapter(Fragment fragment, Context context, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model, int position) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
        bindAdapter(holder, model);
    }

    private void bindAdapter(NewsHomeClassifyBaseAdapter.ClassifyHolder holder, TalkModel model) {
        headerView = holder.circleTitleView;
        recyclerView = holder.circlesRecycler;
        renderCircle(model);
        setupRecyclerView(model);
    }

    private void setupRecyclerView(final TalkModel model) {
        // The layout manager and the 4dp spacing are set up only once, so a list that is reused
        // and rebound does not stack another decoration on each bind.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dipToPx(AppContextHolder.getContext(), 4.0F), true));
        }
        // A new adapter is built on every bind. Its virtual-item tap reports the same card as the
        // title tap, but passes 4 where the title passes 2.
        NewsRecommendCircleRecyclerViewAdapter adapter = new NewsRecommendCircleRecyclerViewAdapter(fragment, model.specialHomeModels, new NewsRecommendCircleRecyclerViewAdapter.OnRecommendCircleVirtualClickListener() {
            @Override
            public void onVirtualClick() {
                NewsCardNavigator.onCardClick(headerView.getContext(), model.redirect_url, position + 1, 4, 1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void renderCircle(TalkModel model) {
        bindHeader(model);
    }

    /**
     * 头部
     *
     * @param model
     */
    private void bindHeader(final TalkModel model) {
        // With no model, the header keeps its old content and listeners.
        if (model == null) {
            return;
        }
        headerView.setHeaderImage(model.circle_icon);
        headerView.setHeaderName(model.circle_name);
        headerView.setTagIcon(model.brand_image);

        if (headerView.getTitleView() != null) {
            // Each bind installs new listeners, replacing those from any earlier bind of the same
            // view.
            headerView.getTitleView().setOnClickListener(new NewsRecommendCircleHelper$2(this, model));
        }

        if (headerView.getCloseView() != null) {
            if (headerView.getCloseView() != null) {
                headerView.getCloseView().setOnClickListener(new NewsRecommendCircleHelper$3(this));
            }
        }

    }

    /**
     * This can be called before or after bind, since the close listener is read only when the
     * close view is tapped.
     */
    public void setCloseListener(RecommendCircleCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface RecommendCircleCloseListener {
        void onClose();
    }

}
