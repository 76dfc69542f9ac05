package com.quavolix.crsdk.util;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.StatRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the clicks on try-feeds (evaluation) cells and posts them in one batch when the app
 * goes to the background.
 */
public class EvaluationADTool {
    private static final List<StatRequestParams> sReportItems = new ArrayList<>();

    public static synchronized void addReportItem(StatRequestParams params) {
        if (params != null) {
            sReportItems.add(params);
        }
    }

    public static void background() {
        List<StatRequestParams> items;
        synchronized (EvaluationADTool.class) {
            if (sReportItems.isEmpty()) {
                return;
            }
            items = new ArrayList<>(sReportItems);
            sReportItems.clear();
        }
        CRController.getInstance().postBatchStat(items);
    }
}
