package com.oblatia.pregnancy.plugin.ui.home.mother_today.presenter;

import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

/**
 * 孕妈今日-view
 */

public interface MotherTodayView {
    /**
     * 数据错误
     */
    public void showError(int position, String message, boolean isEffectData);

    /**
     * 实宝数据
     */
    public void showBabyInfo(BabyInfo babyInfo);

    /**
     * 没有数据
     */
    public void showEmpty();

    /**
     * 数据
     */
    public void showData(List<IHomeData> homeDataList, String content, boolean isEffectData);
}
