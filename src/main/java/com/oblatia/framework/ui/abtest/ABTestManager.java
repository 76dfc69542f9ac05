/*
 * Flattens an ABTestPostBean into one analytics event map and sends it through GaController at
 * "/abtest". Each getInstance call builds a new manager, which holds the application context, or
 * the given context when that is null.
 */
package com.oblatia.framework.ui.abtest;

import android.content.Context;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

/**
 * The A/B test lookups of ABTestManager2, and the report of what a user did inside an experiment
 * (sent as an analytics event at "/abtest").
 */
public class ABTestManager extends ABTestManager2 {

    static final String PATH = "/abtest";

    private final Context context;

    private ABTestManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ABTestManager getInstance(Context context) {
        return new ABTestManager(context);
    }

    public void postABTestData(ABTestPostBean bean) {
        // A null bean sends no event.
        if (bean == null) {
            return;
        }
        // Order matters: bean.params go in first, so the experiment fields and action, name and
        // value overwrite a param with the same key; a param "action" gives way to bean.action.
        HashMap<String, Object> event = new HashMap<>();
        if (bean.params != null) {
            event.putAll(bean.params);
        }
        if (bean.experiment != null) {
            event.put("exp_id", bean.experiment.id);
            event.put("exp", bean.experiment.exp);
            event.put("isol", bean.experiment.isol);
        }
        event.put("action", bean.action);
        event.put("name", bean.name);
        event.put("value", bean.value);
        GaController.getInstance(context).sendEvent(PATH, event);
    }
}
