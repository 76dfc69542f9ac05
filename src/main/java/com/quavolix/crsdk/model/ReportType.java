package com.quavolix.crsdk.model;

/**
 * The kinds of report that the SDK batches before sending: STOCK, the stock samples
 * (CRPositionModel). A batch goes when it holds getCountToReport() items or when
 * getTimeInMillisToReport() has passed since the last one; the keys name its cached items and
 * its last report time.
 */
public enum ReportType {
    STOCK("cr_report_stock_data", "cr_report_stock_time", 20, 60 * 1000L);

    private final String dataKey;
    private final String timeKey;
    private final int countToReport;
    private final long timeInMillisToReport;

    ReportType(String dataKey, String timeKey, int countToReport, long timeInMillisToReport) {
        this.dataKey = dataKey;
        this.timeKey = timeKey;
        this.countToReport = countToReport;
        this.timeInMillisToReport = timeInMillisToReport;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getTimeKey() {
        return timeKey;
    }

    public int getCountToReport() {
        return countToReport;
    }

    public long getTimeInMillisToReport() {
        return timeInMillisToReport;
    }
}
