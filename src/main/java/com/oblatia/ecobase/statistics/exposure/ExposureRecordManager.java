package com.oblatia.ecobase.statistics.exposure;

import android.content.Context;

/**
 * Exposure records of one shop page, created for the page's activity. No page in the build records
 * any yet.
 */
public class ExposureRecordManager {

    public ExposureRecordManager(Context context) {
    }
}
