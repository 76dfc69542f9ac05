/*
 * Event payload wrapping one progesterone result entity. It is set only in the constructor and
 * read through getProgesterone; there is no setter.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ProgesteroneEntity;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: result of progesterone
 */
public class ProgesteroneHolder {

    private ProgesteroneEntity progesterone;

    public ProgesteroneEntity getProgesterone() {
        return progesterone;
    }

    public ProgesteroneHolder(ProgesteroneEntity progesterone) {
        this.progesterone = progesterone;
    }
}
