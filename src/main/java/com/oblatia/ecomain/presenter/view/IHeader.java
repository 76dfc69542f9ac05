package com.oblatia.ecomain.presenter.view;

import android.view.View;

/** A list page that adds its header view to its list. */
public interface IHeader {
    void addLayoutHeader(View rootView);
}
