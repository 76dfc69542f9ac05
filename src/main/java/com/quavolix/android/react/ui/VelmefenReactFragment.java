/*
 * Inflates the layout from getLayout() with no parent, then runs beforeInitView and initView on
 * that root, in that order, before returning it. getRootView returns the same view cast to
 * ViewGroup.
 */
package com.quavolix.android.react.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.sdk.core.LogUtil;

public abstract class VelmefenReactFragment extends VelmefenFragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log("VelmefenReactFragment", "onCreateView() start");
        mRootView = inflater.inflate(getLayout(), null);
        LogUtil.log("VelmefenReactFragment", "onCreateView() end");

        beforeInitView(mRootView);
        initView(mRootView);

        return mRootView;
    }

    @Override
    protected ViewGroup getRootView() {
        // The cast requires the layout root to be a ViewGroup; the value is null until
        // onCreateView has run.
        return (ViewGroup) mRootView;
    }
}
