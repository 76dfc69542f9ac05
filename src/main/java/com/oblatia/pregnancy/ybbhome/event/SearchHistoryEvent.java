/*
 * Carries a list of search history records in a public field set by the constructor.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.SearchHistoryDO;

import java.util.List;

/**
 * <p>
 * 搜索历史读取完成事件
 */
public class SearchHistoryEvent {

    public List<SearchHistoryDO> histories;

    public SearchHistoryEvent(List<SearchHistoryDO> histories) {
        this.histories = histories;
    }
}
