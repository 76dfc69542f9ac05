package com.oblatia.arch.mvp;

import android.support.annotation.UiThread;

/**
 * 基接口
 */

public interface Presenter<V extends MvpView> {

    /**
     * Set or attach the view to this presenter
     */
    @UiThread
    public void attachView(V view);


    /**
     * Detach the view from this presenter.
     */
    @UiThread
    public void detachView(boolean retainInstance);
}
