/*
 * Wraps one pay status bean, set only by the constructor and read through its getter, as no setter
 * exists.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.PayStatusBean;

/**
 * 修改支付状态的面板
 *
 */
public class PayStatusHolder {

    private PayStatusBean payStatus;

    public PayStatusBean getPayStatus() {
        return payStatus;
    }

    public PayStatusHolder(
            PayStatusBean payStatus) {
        this.payStatus = payStatus;
    }
}
