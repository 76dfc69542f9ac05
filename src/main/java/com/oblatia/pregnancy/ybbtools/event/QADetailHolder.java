package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.QADetailBean;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: detail of a question and answer
 */
public class QADetailHolder {

    /**
     * Read-only after construction.
     */
    private QADetailBean detail;

    public QADetailBean getDetail() {
        return detail;
    }

    /**
     * Stores the detail bean as given. Null is allowed.
     */
    public QADetailHolder(QADetailBean detail) {
        this.detail = detail;
    }
}
