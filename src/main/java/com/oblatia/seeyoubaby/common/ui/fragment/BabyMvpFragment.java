package com.oblatia.seeyoubaby.common.ui.fragment;

import android.os.Bundle;

import com.oblatia.arch.mvp.MvpView;
import com.oblatia.arch.mvp.Presenter;
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment;

/**
 * A fragment with a presenter: the subclass creates it, and the fragment, when it is the
 * presenter's view, is attached to it on create and detached on destroy.
 */
public abstract class BabyMvpFragment extends BabyBaseFragment {
    protected Presenter presenter;

    protected abstract Presenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && this instanceof MvpView) {
            presenter.attachView((MvpView) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView(false);
        }
        super.onDestroy();
    }
}
