/*
 * Shows at most one header ad view, built from the first model only; any further models in the
 * list are ignored.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.NewsDetailHeaderCRView;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;

/**
 * The header ad of a news detail page: the first ad, in the header container the page gave;
 * closing it empties the container.
 */
public class NewsDetailHeaderCRManager {
    private final Context mContext;

    public NewsDetailHeaderCRManager(Context context) {
        mContext = context;
    }

    public void handleAllHeaderAD(List<CRModel> crModels, CRRequestConfig crRequestConfig) {
        final RelativeLayout container = crRequestConfig.getRlNewsDetailHeaderAD();
        if (container == null) {
            return;
        }
        // Old views are removed before the empty check, so a null or empty list leaves the
        // container empty and gone rather than showing a stale ad.
        container.removeAllViews();
        if (crModels == null || crModels.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        NewsDetailHeaderCRView crView = new NewsDetailHeaderCRView(container.getContext());
        // The model is wrapped with index 0. The close callback ignores the position it receives
        // and clears and hides the whole container.
        crView.show(crRequestConfig, new CRDataModel(crModels.get(0), 0), position -> {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        });
        container.addView(crView.getView());
        container.setVisibility(View.VISIBLE);
    }
}
