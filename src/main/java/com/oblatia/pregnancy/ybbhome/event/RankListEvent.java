/*
 * Carries a rank list model that is private and can be read only through the getter, with no
 * setter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EarlyEduRankListModel;

/**
 * <p>
 * 小布榜列表事件
 */
public class RankListEvent {

    private EarlyEduRankListModel rankList;

    public RankListEvent(EarlyEduRankListModel rankList) {
        this.rankList = rankList;
    }

    public EarlyEduRankListModel getRankList() {
        return rankList;
    }
}
