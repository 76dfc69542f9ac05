package com.oblatia.pregnancy.plugin.proxy;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.TipsDetailDO;

import java.util.ArrayList;

/**
 * What the pregnancy home asks of the pregnancy tools over the bus; the tools' PregnancyHome2Tool
 * protocol (PregnancyHome2ToolImp) answers it.
 */
@ProtocolShadow("PregnancyHome2Tool")
public interface PregnancyHome2ToolStub {
    /** The tag added to a share's text on Weibo. */
    String getSinaShareTag();

    /** Opens the daily tips page on a tip of the pregnancy home's knowledge list. */
    /** Counts a jump into tool {@code toolId}. */
    void postToolJumpStatistics(String toolId, Integer type);

    void goHomeDailyTipsActivity(Activity activity, TipsDetailDO tipsDetailDO, int index, int entranceId, int openMode);

    /** Hands the home's tasks of the day to the tools, which keep them. */
    void dealPregnancyTaskData(ArrayList<HomeDataTaskDO> tasks);
}
