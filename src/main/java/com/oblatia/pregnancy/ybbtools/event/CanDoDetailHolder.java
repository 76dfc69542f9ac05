/*
 * Wraps one can-do detail object in a final field, so the reference cannot be reassigned.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CanDoDetailDo;

/**
 * 可/不可做面板
 */
public class CanDoDetailHolder {

    public CanDoDetailHolder(CanDoDetailDo detail) {
        this.detail = detail;
    }

    public final CanDoDetailDo detail;
}
