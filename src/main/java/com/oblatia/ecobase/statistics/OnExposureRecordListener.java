package com.oblatia.ecobase.statistics;

import com.oblatia.ecobase.entitys.ExposureRecordDo;

/**
 * Told when an item of a shop list has been shown, with its position.
 */
public interface OnExposureRecordListener {
    void exposureRecord(int position, ExposureRecordDo exposureModel);
}
