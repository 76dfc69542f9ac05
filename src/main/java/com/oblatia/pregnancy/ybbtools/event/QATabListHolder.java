package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpertQATabDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of expert question and answer tabs
 */
public class QATabListHolder {

    /**
     * Package-private field, so classes in this package can replace the tabs directly.
     */
    List<ExpertQATabDO> tabs;

    /**
     * The tab list is stored without a check. Null is possible.
     */
    public QATabListHolder(List<ExpertQATabDO> tabs) {
        this.tabs = tabs;
    }

    public List<ExpertQATabDO> getTabs() {
        return tabs;
    }
}
