package com.oblatia.seeyoubaby.common.ui;

import android.os.Bundle;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * A fragment that can show a load state (an empty list, loading) over one of its views: the
 * subclass names that view (getLoadTargetView), which LoadSir takes over once the view exists,
 * and hears a tap on a shown state in onLoadStateClick.
 */
public abstract class BabyCanEmptyFragment extends BabyBaseFragment {
    private LoadService loadService;

    /** The view that a shown state covers. */
    protected abstract View getLoadTargetView();

    /** The user tapped the shown state. */
    protected void onLoadStateClick() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadService = LoadSir.getDefault().register(getLoadTargetView(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onLoadStateClick();
            }
        });
    }

    /** Shows that LoadSir callback over the target view. */
    public void showCallback(Class<?> callback) {
        show(callback);
    }

    /** Shows that LoadSir callback over the target view. */
    public void showCallbackType(Class<?> callback) {
        show(callback);
    }

    @SuppressWarnings("unchecked")
    private void show(Class<?> callback) {
        if (loadService != null) {
            loadService.showCallback((Class<? extends Callback>) callback);
        }
    }

    /** Shows the target view's own content. */
    public void showSuccess() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadService = null;
    }
}
