package com.oblatia.ecobase.statistics.exposure;

import android.content.Context;

/**
 * Exposure records of one shop page, created for the page's activity. No page records any.
 */
public class ExposureRecordManager {

    public ExposureRecordManager(Context context) {
    }

    /** Whether the page's shown items are recorded: none is, in this build. */
    public boolean isEnabled() {
        return false;
    }
}
