/*
 * Builds the welfare card from the whole model list and passes its root view to the page's
 * listener; without a listener, no view is built at all.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.PregnancyWelfareCRView;

import java.util.List;

/**
 * The pregnancy welfare ads: one card of them, handed to the page's load listener.
 */
public class PregnancyWelfareCRManager {
    private final Context mContext;

    public PregnancyWelfareCRManager(Context context) {
        mContext = context;
    }

    public void handlePWelfareAD(List<CRModel> crModels, CRRequestConfig crRequestConfig) {
        if (crRequestConfig.getOnPWelfareViewLoadListener() == null) {
            return;
        }
        // The request's activity is preferred as the view's context, falling back to the context
        // given at construction when none was set.
        Context context = crRequestConfig.getActivity() != null ? crRequestConfig.getActivity() : mContext;
        PregnancyWelfareCRView crView = new PregnancyWelfareCRView(context, crRequestConfig);
        crView.fillViewByMyAD(crModels);
        crRequestConfig.getOnPWelfareViewLoadListener().onPWelfareViewLoadOver(crView.getView());
    }
}
