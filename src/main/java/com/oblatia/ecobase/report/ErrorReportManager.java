package com.oblatia.ecobase.report;

import com.oblatia.ecobase.entitys.ReportErrorDo;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the shop's errors (a web page's exception, a trade page that failed to open) to the
 * shop's statistics as an "error" event, and to the log.
 */
public class ErrorReportManager {
    private static final String TAG = "ErrorReportManager";
    private static ErrorReportManager instance;

    public static synchronized ErrorReportManager getInstance() {
        if (instance == null) {
            instance = new ErrorReportManager();
        }
        return instance;
    }

    public void report(ReportErrorDo error) {
        if (error == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("from_web", error.isHybrid);
        report(error.name, error.reason, values);
    }

    public void report(String title, String message, Map<String, Object> values) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("title", title);
        all.put("message", message);
        LogUtils.error(TAG, title + ": " + message);
        NodeEventStatistics.track("error", all);
    }
}
