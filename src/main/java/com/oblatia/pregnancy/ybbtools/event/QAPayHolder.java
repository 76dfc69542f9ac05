/*
 * Event payload pairing a pay bean with an int type, both fixed at construction. The constructor
 * takes the bean first, then the type.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.QAPayBean;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: for QA pay
 */
public class QAPayHolder {

    private QAPayBean pay;
    private int type;

    public int getType() {
        return type;
    }

    public QAPayBean getPay() {
        return pay;
    }

    public QAPayHolder(QAPayBean pay, int type) {
        this.pay = pay;
        this.type = type;
    }
}
