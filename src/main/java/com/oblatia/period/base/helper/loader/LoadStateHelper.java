/*
 * Switches a screen between its content view and a LoadingView for the loading, content, empty and
 * error cases, with LoadStateClickListener handling reload clicks on the loading view. The loading
 * view's status is the shared state: showLoading and showError set it, and the click listener
 * reads it to decide whether to reload.
 */
package com.oblatia.period.base.helper.loader;

import com.lorrodex.loader.helper.intf.ILoadStateHelper;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import android.content.Context;
import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.NetworkUtils;

public class LoadStateHelper implements ILoadStateHelper {

    private boolean fadeEnabled;
    private View contentView;
    /**
     * Package-private so LoadStateClickListener can read its status.
     */
    LoadingView loadingView;

    public LoadStateHelper(View contentView, LoadingView loadingView) {
        // Fading is on unless the three-argument constructor turns it off.
        this(contentView, loadingView, true);
    }

    public LoadStateHelper(View contentView, LoadingView loadingView, boolean fadeEnabled) {
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.fadeEnabled = fadeEnabled;
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        if (fadeEnabled) {
            loadingView.fadeHide();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void showLoading() {
        // INVISIBLE hides the content but keeps its layout space.
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(111101);
    }

    @Override
    public void showEmpty() {
        contentView.setVisibility(View.INVISIBLE);
        if (fadeEnabled) {
            loadingView.fadeHide();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void showError(boolean msg, Throwable error) {
        Context context = contentView.getContext();
        // When msg is false only a toast appears, and both views keep their current visibility.
        if (msg) {
            contentView.setVisibility(View.INVISIBLE);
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
    public void setOnReloadListener(OnReloadListener listener) {
        // Each call installs a new click listener, replacing the previous one.
        loadingView.setOnClickListener(new LoadStateClickListener(this, listener));
    }
}
