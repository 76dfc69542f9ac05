package com.oblatia.ecobase.manager;

import android.view.View;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.quavolix.wukong.ExposeViewManager;
import com.quavolix.wukong.TraceTagUtils;

import java.util.Map;

/**
 * The exposure records of a shop list on its page (the fragment): a row's view is tagged with its
 * trace data and position and handed to the app's exposure checker, which reports it once it shows.
 */
public class ExposureManager {

    private EcoBaseFragment fragment;

    public EcoBaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(EcoBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void addExposure(View view, int position, String key, Map<String, Object> params) {
        TraceTagUtils.setTraceData(view, key, params, position);
        ExposeViewManager.getInstance().exposeView(view, key);
    }
}
