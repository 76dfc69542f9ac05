package com.oblatia.period.base.helper.loader;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * Switches the content view and the LoadingView between the loaded, loading, empty and failed
 * states.
 */
public class LoadStateHelper implements com.lorrodex.loader.helper.a.c {

    private boolean fadeEnabled;
    private View contentView;
    LoadingView loadingView;

    public LoadStateHelper(View contentView, LoadingView loadingView) {
        this(contentView, loadingView, true);
    }

    public LoadStateHelper(View contentView, LoadingView loadingView, boolean fadeEnabled) {
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public void a() {
        contentView.setVisibility(View.VISIBLE);
        if (fadeEnabled) {
            loadingView.fadeHide();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void b() {
        // The content view is INVISIBLE, not GONE, so it keeps its layout space while loading.
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(111101);
    }

    @Override
    public void c() {
        contentView.setVisibility(View.INVISIBLE);
        if (fadeEnabled) {
            loadingView.fadeHide();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void a(boolean msg, Throwable error) {
        Context context = contentView.getContext();
        // Only when msg is true does the full-page failure view appear; otherwise just a toast is
        // shown and the content stays visible.
        if (msg) {
            contentView.setVisibility(View.INVISIBLE);
            // The status chosen here is one of the two that LoadStateClickListener treats as
            // retryable.
            if (NetworkUtils.isNetworkAvailable(context)) {
                loadingView.setStatus(20200001);
            } else {
                loadingView.setStatus(30300001);
            }
        } else {
            ToastUtils.showToast(context, R.string.no_internetbroken);
        }
    }

    @Override
    public void a(com.lorrodex.loader.helper.b.c listener) {
        // Replaces any earlier click listener on the LoadingView.
        loadingView.setOnClickListener(new LoadStateClickListener(this, listener));
    }
}
