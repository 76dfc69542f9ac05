package com.oblatia.pregnancy.plugin.proxy;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The tools' PregnancyHome2Tool protocol: what the pregnancy home asks of the tools (framework's method/PregnancyHome2Tool routes to it).
 * That dispatcher calls each member, and oustside/PregnancyToolDock injects it and hands it out
 * from its bean factory: the screens open through the dock's launcher, the tasks, tool jumps and statistics go to the dock, the
 * antenatal checks and the hospital bag are read from the tools' own stores.
 */
public class PregnancyHome2ToolImp {
    /** The feedback type a story's feedback is filed under (the tree gives none; after ShareConfig's tool types 7 and 8). */
    private static final int STORY_FEEDBACK_TYPE = 9;

    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
    @Inject
    Lazy<AntenatalCareDetailController> antenatalCareDetailController;
    @Inject
    Lazy<ExpectantPackageManager> expectantPackageManager;

    @Inject
    public PregnancyHome2ToolImp() {
    }

    /** The user's 13 antenatal checks, dated from the due date. */
    public List<AntenatalCareUserDataDO> getAllAntenatalCare(Context context, Calendar dueDate, Long userId) {
        return antenatalCareUserDataManager.get().getUserRecords(userId, dueDate);
    }

    /** The home's antenatal cards ("first", "next") for today. */
    public Map<String, AntenatalCareHomeDO> getHomeAntenatalCareData(Context context, Calendar dueDate, Long userId, Boolean gravida) {
        return antenatalCareUserDataManager.get().getHomeCards(context, dueDate, userId, gravida);
    }

    /** The check numbered time is (to be) done on the day the home's date picker gave. */
    public void updateAntentalTime(Context context, Integer time, Long timeMs) {
        antenatalCareDetailController.get().markChecked(context, time, timeMs);
    }

    /** How many goods of the hospital bag are still to be prepared. */
    public int getUnreadyExpctantPackageNum(Long userId) {
        return expectantPackageManager.get().queryUnpreparedGoods(userId).size();
    }

    public String getAppName() {
        return AppVersionUtil.getAppName(AppContext.getContext());
    }

    public String getShareSmallImg() {
        return ShareConfig.getInstance().getShareImageUrl();
    }

    public String getSinaShareTag() {
        return ShareConfig.getInstance().getShareText();
    }

    public int getStoryFeedBackId() {
        return STORY_FEEDBACK_TYPE;
    }

    public void dealPregnancyTaskData(ArrayList<HomeDataTaskDO> tasks) {
        PregnancyToolDock.getInstance().loadTasks(tasks);
    }

    public void postPregnancyTaskFinish(Long taskId) {
        PregnancyToolDock.getInstance().loadTaskById(taskId);
    }

    public void postToolJumpStatistics(String toolId, Integer type) {
        PregnancyToolDock.getInstance().addStaticTip(toolId, type);
    }

    public void jumpToToolDetails(Context context, String url, String toolName, String toolAlias, SerializableMap shareInfo,
                                  String jumpTag, String from) {
        ToolJumpDO tjdo = new ToolJumpDO();
        tjdo.setUrl(url);
        tjdo.setTitle(toolName);
        tjdo.setAlias(toolAlias);
        tjdo.serializableMap = shareInfo;
        tjdo.setStrJumpTag(jumpTag);
        tjdo.setFrom(from);
        PregnancyToolDock.getInstance().jumpToTool(context, tjdo);
    }

    public void goPregnancyTaskActivity(Context context, Long time, ArrayList<HomeDataTaskDO> tasks) {
        PregnancyToolDock.instance.startPregnancyTaskActivity(context, time, tasks);
    }

    public void goCanEatDetailActivity(Context context, Long foodId, String houseName, SerializableMap status, Boolean isShowCook) {
        PregnancyToolDock.instance.startCanEatDetailActivity(context, foodId, houseName, status, isShowCook);
    }

    public void goCanDoDetailActivity(Context context, Integer actionId, String houseName) {
        PregnancyToolDock.instance.startCanDoDetailActivity(context, actionId, houseName);
    }

    public void goCanEatHomeActivity(Context context, SerializableMap status, Boolean fromHome, CanEatListDO eatDo) {
        PregnancyToolDock.instance.startCanEatActivity(context, status, fromHome, eatDo);
    }

    public void goCanDoHomeActivity(Context context, SerializableMap status, Boolean fromHome, CanDoListDO doDo) {
        PregnancyToolDock.instance.startCanDoActivity(context, status, fromHome, doDo);
    }

    public void goExpectantPackageActivity(Context context) {
        PregnancyToolDock.instance.startExpectantPackageActivity(context);
    }

    public void goTipsDetailsActivity(Context context, SerializableList topic, String source, String title) {
        PregnancyToolDock.instance.startTipsDetailsActivity(context, topic, source, title);
    }

    public void goHomeDailyTipsActivity(Context context, TipsDetailDO tipsDetailDO, int index) {
        PregnancyToolDock.instance.startHomeDailyTipsActivity(context, tipsDetailDO, index);
    }

    public void goHomeDailyTipsActivity(Context context, TipsDetailDO tipsDetailDO, int index, int entranceId) {
        PregnancyToolDock.instance.startHomeDailyTipsActivityWithEntrance(context, tipsDetailDO, index, entranceId);
    }

    public void goHomeDailyTipsActivity(Context context, TipsDetailDO tipsDetailDO, int index, int entranceId, int openMode) {
        PregnancyToolDock.instance.startHomeDailyTipsActivityWithMode(context, tipsDetailDO, index, entranceId, openMode);
    }

    /** The antenatal checks, through their A/B screen (as /tools/gravidityCheck). */
    public void goAntenatalCareActivity(Context context, Integer day, String title, Integer prenatalDays) {
        PregnancyToolDock.instance.startAntenatalCareABTestActivity(context, day, title, prenatalDays);
    }

    /** The check's own page: the antenatal screen's pager opened at the check numbered time. */
    public void goAntenatalCareDetailActivity(Context context, Integer time, String title, Integer days) {
        PregnancyToolDock.instance.startAntenatalCareActivity(context, time, title, days);
    }

    public void goBScanActivity(Context context, Integer buildType) {
        PregnancyToolDock.instance.startBScanActivity(context, buildType);
    }

    public void goVaccineActivity(Context context) {
        PregnancyToolDock.instance.startVaccineActivity(context);
    }

    public void goCommonProblemActivity(Context context) {
        PregnancyToolDock.instance.startCommonProblemActivity(context);
    }

    public void goCommonProblemTipActivity(Context context, Integer sourceFrom, String url, Integer id, Integer type) {
        PregnancyToolDock.instance.startCommonProblemTipActivity(context, sourceFrom, url, id, type);
    }

    public void goKnowledgeActivity(Context context) {
        PregnancyToolDock.instance.startKnowledgeActivity(context);
    }
}
