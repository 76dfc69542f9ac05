/*
 * Event payload wrapping one indicator entity; the constructor stores it and setIndicator may
 * replace it, so a receiver sees whatever was set last.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.IndicatorEntity;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: indicator result
 */
public class IndicatorHolder {

    private IndicatorEntity indicator;

    public IndicatorEntity getIndicator() {
        return indicator;
    }

    public void setIndicator(IndicatorEntity indicator) {
        this.indicator = indicator;
    }

    public IndicatorHolder(IndicatorEntity indicator) {
        this.indicator = indicator;
    }
}
