/*
 * Moves a content view and a LoadingView through the load states of a review list: content,
 * loading, empty and error. Outside the content state the view is INVISIBLE, so it keeps its
 * layout space while the LoadingView shows the state. When init is true, an error shows an empty
 * or no-network screen depending on connectivity; otherwise it only shows a toast. Retry clicks go
 * through RetryClickHandler, which reloads only from the no-network state.
 */
package com.quavolix.news.ui.helper;

import com.lorrodex.loader.helper.intf.ILoadStateHelper;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.news.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;

public class NewsImageReviewLoadStateHelper implements ILoadStateHelper {
    private View view;
    /**
     * Package-private so RetryClickHandler can read its status when deciding whether to reload.
     */
    LoadingView loadingView;

    public NewsImageReviewLoadStateHelper(View view, LoadingView loadingView) {
        this.view = view;
        this.loadingView = loadingView;

        // The parent is read once at construction; if the view is not attached yet, no
        // LayoutTransition is set and visibility changes are not animated.
        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (parent != null) {
            parent.setLayoutTransition(new LayoutTransition());
        }
    }

    @Override
    public void showContent() {
        view.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
    }

    @Override
    public void showLoading() {
        view.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void showEmpty() {
        view.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        loadingView.getResultTextView().setText(R.string.no_news_review_tip);
        loadingView.getImageView().setImageResource(R.drawable.apk_girltwo);
    }

    @Override
    public void showError(boolean init, Throwable e) {
        Context context = view.getContext();
        // With init the content is hidden and replaced by a state screen; without it the current
        // content stays and only a toast reports the error.
        if (init) {
            view.setVisibility(View.INVISIBLE);
            // online: show the empty tip; offline: show the no-network state
            if (NetworkUtils.isNetworkConnected(context)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
                loadingView.getResultTextView().setText(R.string.no_news_review_tip);
                loadingView.getImageView().setImageResource(R.drawable.apk_girltwo);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }else{
            ToastUtils.showToastRes(context, com.oblatia.period.base.R.string.no_internetbroken);
        }
    }

    @Override
    public void setOnReloadListener(OnReloadListener callback) {
        // The whole LoadingView is the click target, and the handler decides whether a click
        // reloads.
        loadingView.setOnClickListener(new RetryClickHandler(this, callback));
    }
}
