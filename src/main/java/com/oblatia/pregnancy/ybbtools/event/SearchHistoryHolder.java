/*
 * Event payload carrying a list of expert Q&A search history entries. The list sits in a public
 * field that the getter and setter also read and write, so direct access and the accessors always
 * agree.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpertQASearchHistoryDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: search history of expert question and answer
 */
public class SearchHistoryHolder {

    public List<ExpertQASearchHistoryDO> histories;

    public SearchHistoryHolder(List<ExpertQASearchHistoryDO> histories) {
        this.histories = histories;
    }

    public List<ExpertQASearchHistoryDO> getHistories() {
        return histories;
    }

    public void setHistories(List<ExpertQASearchHistoryDO> histories) {
        this.histories = histories;
    }
}
