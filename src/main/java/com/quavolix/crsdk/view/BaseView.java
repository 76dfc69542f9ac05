package com.quavolix.crsdk.view;

import android.view.View;

/**
 * An ad block that is not a view itself but builds one: hosts add getView() to their layout.
 */
public abstract class BaseView {
    public abstract View getView();
}
