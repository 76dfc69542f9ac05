/*
 * Wraps one Yuntong result entity, set by the constructor and replaceable through setResult, with
 * getResult returning the current reference.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.YuntongResultEntity;

public class YuntongResultHolder {

    private YuntongResultEntity result;

    public YuntongResultEntity getResult() {
        return result;
    }

    public void setResult(YuntongResultEntity result) {
        this.result = result;
    }

    public YuntongResultHolder(YuntongResultEntity result) {
        this.result = result;
    }
}
