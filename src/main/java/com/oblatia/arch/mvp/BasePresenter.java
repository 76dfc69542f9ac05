/*
 * Base presenter that holds its view through a weak reference, so the presenter does not keep a
 * destroyed view alive. The optional activity is held strongly until detachView clears both
 * references.
 */
package com.oblatia.arch.mvp;

import android.app.Activity;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;

/**
 * 基类[presenter]
 */

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected Activity activity;

    private WeakReference<V> viewRef;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

    public BasePresenter() {
    }

    @UiThread
    @Override
    public void attachView(V view) {
        // Attaching again replaces any earlier view.
        viewRef = new WeakReference<V>(view);
    }

    @UiThread
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @UiThread
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @UiThread
    @Override
    public void detachView(boolean retainInstance) {
        // After detach, getView returns null and isViewAttached returns false until attachView is
        // called again.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (activity != null) {
            activity = null;
        }
    }
}
