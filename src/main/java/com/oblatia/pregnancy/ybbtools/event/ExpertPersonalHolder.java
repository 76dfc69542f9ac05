/*
 * Event payload wrapping one expert's personal bean, set only by the constructor and read through
 * getPersonal, which returns null if null was passed.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpertPersonalBean;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: Personal information of expert
 */
public class ExpertPersonalHolder {

    private ExpertPersonalBean personal;

    public ExpertPersonalBean getPersonal() {
        return personal;
    }

    public ExpertPersonalHolder(ExpertPersonalBean personal) {
        this.personal = personal;
    }
}
