/*
 * Wraps the list of hospital types under data; the list stays null until set.
 */
package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;
import java.util.List;

/**
 * The hospital types the online doctor offers.
 */
public class ChunYuHospitalTypeDO implements Serializable {

    /**
     * Each entry brings its own id, name and price.
     */
    private List<ChunYuHospitalDO> data;

    public List<ChunYuHospitalDO> getData() {
        return data;
    }

    public void setData(List<ChunYuHospitalDO> data) {
        this.data = data;
    }
}
