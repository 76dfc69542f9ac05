package com.oblatia.ecobase.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A shop dialog on the platform's fragments: its layout (getLayoutId) is inflated, then its views
 * are found (initView) and its data filled (initData).
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }
}
