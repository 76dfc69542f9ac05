package com.quavolix.crsdk.model;

import com.quavolix.crsdk.CRController;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of report that the SDK batches before sending: STOCK, the stock samples
 * (CRPositionModel). A batch goes when it holds getCountToReport() items or when
 * getTimeInMillisToReport() has passed since the last one; the keys name its cached items and
 * its last report time. A sample is the same as another when page, position, ordinal and page
 * key match; none is real time.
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

    public boolean isValidType(Object item) {
        return item instanceof CRPositionModel;
    }

    /** A sample is stored unless the same one waits already. */
    public boolean isNeedReport(Object item) {
        return true;
    }

    public boolean isRealTimeReportItem(Object item) {
        return false;
    }

    public boolean isTimeToReport(Long lastReportTime) {
        return lastReportTime == null || System.currentTimeMillis() - lastReportTime >= timeInMillisToReport;
    }

    /** The items of items that are not in without. */
    public List<Object> filterItems(List<Object> items, List<Object> without) {
        List<Object> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (Object item : items) {
            if (!exist(item, without)) {
                result.add(item);
            }
        }
        return result;
    }

    public boolean exist(Object item, List<Object> items) {
        if (items == null || !(item instanceof CRPositionModel)) {
            return false;
        }
        CRPositionModel model = (CRPositionModel) item;
        for (Object other : items) {
            if (other instanceof CRPositionModel) {
                CRPositionModel o = (CRPositionModel) other;
                if (o.getPage_id() == model.getPage_id() && o.getPos_id() == model.getPos_id()
                        && o.localKey == model.localKey && String.valueOf(o.getOrdinal()).equals(String.valueOf(model.getOrdinal()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts the batch to the ad server now; true when it took it. */
    public boolean doReport(List<Object> items) {
        List<CRPositionModel> positions = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof CRPositionModel) {
                positions.add((CRPositionModel) item);
            }
        }
        HttpResult result = CRController.getInstance().getCRManager().postKucunADStatics(new HttpHelper(), positions,
                String.valueOf(FrameworkProxy.getInstance().getUserId()));
        return result != null && result.isSuccess();
    }
}
