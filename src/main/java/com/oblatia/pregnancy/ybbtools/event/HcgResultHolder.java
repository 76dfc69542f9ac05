/*
 * Event payload wrapping one hCG test result entity, stored as given and replaceable later through
 * setResult.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.HcgResultEntity;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: result of the hcg test
 */
public class HcgResultHolder {

    private HcgResultEntity result;

    public HcgResultEntity getResult() {
        return result;
    }

    public void setResult(HcgResultEntity result) {
        this.result = result;
    }

    public HcgResultHolder(HcgResultEntity result) {
        this.result = result;
    }
}
