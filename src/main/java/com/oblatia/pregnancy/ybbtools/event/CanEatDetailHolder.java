/*
 * Pairs a can-eat detail object with a long id; both fields are final and set only by the
 * constructor.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CanEatDetailDO;

/**
 * 可/不可吃面板
 */
public class CanEatDetailHolder {

    public CanEatDetailHolder(long id, CanEatDetailDO detail) {
        this.detail = detail;
        this.id = id;
    }

    public final CanEatDetailDO detail;
    public final long id;
}
