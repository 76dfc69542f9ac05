/*
 * Looks up the IconCRContainer of an icon-row item view once and exposes it; the config argument
 * is not read.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.IconCRContainer;

/**
 * The icon row of a recycler feed (cr_feeds_icon_item).
 */
public class FeedsIconHolder {
    public IconCRContainer iconCRContainer;

    public FeedsIconHolder(View view, CRRequestConfig config) {
        // Null when the inflated view has no icon_cr_container.
        iconCRContainer = view.findViewById(R.id.icon_cr_container);
    }
}
