package com.oblatia.pregnancy.plugin.proxy;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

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

    /** The home's antenatal cards ("first", "next") for today. */
    Map<String, AntenatalCareHomeDO> getHomeAntenatalCareData(Context context, Calendar dueDate, Long userId, Boolean gravida);

    /** Hands the home's tasks of the day to the tools, which keep them. */
    void dealPregnancyTaskData(ArrayList<HomeDataTaskDO> tasks);

    void goAntenatalCareActivity(Context context, Integer day, String title, Integer prenatalDays);

    void goCommonProblemActivity(Context context);

    void goCanEatHomeActivity(Context context, SerializableMap status, Boolean fromHome, CanEatListDO eatDo);

    void goCanDoHomeActivity(Context context, SerializableMap status, Boolean fromHome, CanDoListDO doDo);

    /** How many goods of the hospital bag are still to be prepared. */
    int getUnreadyExpctantPackageNum(Long userId);

    void goBScanActivity(Context context, Integer buildType);

    void goVaccineActivity(Context context);

    void goExpectantPackageActivity(Context context);

    void goCommonProblemTipActivity(Context context, Integer sourceFrom, String url, Integer id, Integer type);

    void jumpToToolDetails(Context context, String url, String toolName, String toolAlias, SerializableMap shareInfo, String jumpTag, String from);

    void goPregnancyTaskActivity(Context context, Long time, ArrayList<HomeDataTaskDO> tasks);

    void postPregnancyTaskFinish(Long taskId);

    void updateAntentalTime(Context context, Integer time, Long timeMs);
}
