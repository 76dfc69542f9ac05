package com.oblatia.ecomain.presenter.view;

import android.view.View;

/** A list page that adds its footer view to its list. */
public interface IFooter {
    void addLayoutFooter(View rootView);
}
