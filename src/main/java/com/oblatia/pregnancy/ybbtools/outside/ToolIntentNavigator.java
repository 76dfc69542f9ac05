/*
 * Builds Android Intents for the pregnancy tool screens and starts them. Most screens come as a
 * pair: a build method returns the Intent, and a start method passes it to Context.startActivity.
 * Builders set the target activity, put their arguments as extras, and mostly add
 * FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can launch them. Two builders store a
 * callback in a static field of the target activity at build time, so that screen reads it from
 * there rather than from an extra. jumpToTool maps a numeric tool id onto the start methods, and
 * jumpToBoard hands off to the community module's protocol stub.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.middleware.proxy.PregnancyTool2CommunityStub;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.event.TaskConverter;
import com.oblatia.pregnancy.plugin.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.plugin.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteActivity;

import java.util.ArrayList;

/**
 * 孕工具的跳转配置
 */
public class ToolIntentNavigator {

    /**
     * Shared builder for screens that need no extras; callers such as buildCanDoDetailIntent add
     * their own extras to the returned Intent. FLAG_ACTIVITY_NEW_TASK lets the Intent be started
     * from an application or service context, not only from an Activity.
     */
    public Intent buildIntent(Context mCtx, Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(mCtx, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 跳转到字典
     *
     * @param mCtx
     */
    public Intent buildMotherDictionaryIntent(Context mCtx, String from) {
        Intent intent = new Intent();
        intent.setClass(mCtx, CommonProblemActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The from extra is put only for non-empty text, so the receiver finds the key absent for
        // null or empty input rather than holding an empty value.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        return intent;
    }

    /**
     * 跳转到字典
     *
     * @param mCtx
     */
    public void startMotherDictionary(Context mCtx, String from) {
        mCtx.startActivity(buildMotherDictionaryIntent(mCtx, from));
    }

    /**
     * 常见问题tips
     *
     * @param mCtx
     */
    public Intent buildCommonProblemTipIntent(Context mCtx, int day, String title, int lactation_week, int lactation_day, String from) {
        // This builder adds no FLAG_ACTIVITY_NEW_TASK, so it must be started from a context that
        // can launch an activity without that flag, such as an Activity.
        Intent intent = new Intent(mCtx, CommonProblemTipActivity.class);
        intent.putExtra("", day);
        intent.putExtra("title", title);
        intent.putExtra("", lactation_week);
        // lactation_day travels under the mode key, not under a key of its own, so the receiving
        // screen must read it as mode.
        intent.putExtra("mode", lactation_day);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        return intent;
    }

    /**
     * 常见问题tips
     *
     * @param mCtx
     */
    public void startCommonProblemTip(Context mCtx, int day, String title, int lactation_week, int lactation_day, String from) {
        mCtx.startActivity(buildCommonProblemTipIntent(mCtx, day, title, lactation_week, lactation_day, from));
    }

    /**
     * 跳转到疫苗
     *
     * @param mContext
     */
    public Intent buildVaccineIntent(Context mContext) {
        return buildIntent(mContext, VaccineActivity.class);
    }

    /**
     * 跳转到疫苗
     *
     * @param mContext
     */
    public void startVaccine(Context mContext) {
        mContext.startActivity(buildVaccineIntent(mContext));
    }

    /**
     * 疫苗详情
     *
     * @param mContext
     * @param vaccineDO
     * @param pregnancy_days
     */
    public Intent buildVaccineDetailIntent(Context mContext, VaccineDO vaccineDO, int pregnancy_days) {
        Intent intent = new Intent(mContext, VaccineDetailAcitivity.class);
        // The VaccineDO is put as an object extra, so its class must be one the Intent can carry;
        // pregnancy_days is stored under the NextMonth key.
        intent.putExtra("VaccineDo", vaccineDO);
        intent.putExtra("NextMonth", pregnancy_days);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 疫苗详情
     *
     * @param mContext
     * @param vaccineDO
     * @param pregnancy_days
     */
    public void startVaccineDetail(Context mContext, VaccineDO vaccineDO, int pregnancy_days) {
        mContext.startActivity(buildVaccineDetailIntent(mContext, vaccineDO, pregnancy_days));
    }

    /**
     * 跳转到宫缩
     *
     * @param mContext
     */
    public Intent buildGongSuoIntent(Context mContext) {
        return buildIntent(mContext, GongSuoActivity.class);
    }

    /**
     * 跳转到宫缩
     *
     * @param mContext
     */
    public void startGongSuo(Context mContext) {
        mContext.startActivity(buildGongSuoIntent(mContext));
    }

    /**
     * 跳转到胎动
     *
     * @param mContext
     */
    public Intent buildTaiDongIntent(Context mContext) {
        return buildIntent(mContext, TaiDongActivity.class);
    }

    /**
     * 跳转到胎动
     *
     * @param mContext
     */
    public void startTaiDong(Context mContext) {
        mContext.startActivity(buildTaiDongIntent(mContext));
    }

    /**
     * 轻工表
     *
     * @param mContext
     */
    public Intent buildQingGongBiaoIntent(Context mContext) {
        return buildIntent(mContext, QingGongBiaoActivity.class);
    }

    /**
     * 轻工表
     *
     * @param mContext
     */
    public void startQingGongBiao(Context mContext) {
        mContext.startActivity(buildQingGongBiaoIntent(mContext));
    }

    /**
     * 产检
     *
     * @param mContext
     */
    public Intent buildAntenatalCareIntent(Context mContext, int day, String title, int isNextDays) {
        // Exactly one of days or time is set. A positive isNextDays goes under days, otherwise day
        // goes under time. For example, day 120 with isNextDays 0 puts time=120, while day 120
        // with isNextDays 14 puts days=14 and drops the day. A null title leaves the title extra
        // out.
        Intent intent = new Intent(mContext, AntenatalCareActivity.class);
        if (title != null) intent.putExtra("title", title);
        if (isNextDays > 0) {
            intent.putExtra("days", isNextDays);
        } else {
            intent.putExtra("time", day);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 产检
     *
     * @param mContext
     */
    public void startAntenatalCare(Context mContext, int day, String title, int isNextDays) {
        mContext.startActivity(buildAntenatalCareIntent(mContext, day, title, isNextDays));
    }

    /**
     * 产检详情
     *
     * @param mContext
     */
    public void startAntenatalCareDetail(Context mContext, int day, String title) {
        mContext.startActivity(buildAntenatalCareDetailIntent(mContext, day, title));
    }

    /**
     * 产检详情
     *
     * @param mContext
     */
    public Intent buildAntenatalCareDetailIntent(Context mContext, int day, String title) {
        // Targets the same AntenatalCareActivity as buildAntenatalCareIntent, but always puts day
        // under time, matching that builder's branch for isNextDays of zero or less.
        Intent intent = new Intent(mContext, AntenatalCareActivity.class);
        if (title != null) intent.putExtra("title", title);
        intent.putExtra("time", day);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * 预产期计算器
     *
     * @param mContext
     */
    public Intent buildCalculatorIntent(Context mContext) {
        return buildIntent(mContext, PregancyCalculatorActivity.class);
    }

    /**
     * 预产期计算器
     *
     * @param mContext
     */
    public void startCalculator(Context mContext) {
        mContext.startActivity(buildCalculatorIntent(mContext));
    }

    /**
     * B超单列表
     *
     * @param mCtx
     */
    public Intent buildBScanIntent(Context mCtx, int pregnancyDay) {
        Intent intent = new Intent();
        intent.setClass(mCtx, BScanActivity.class);
        // The pregnancy day is passed through as given; jumpToTool passes -1 here when the list is
        // opened by tool id.
        intent.putExtra("", pregnancyDay);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * B超单列表
     *
     * @param mCtx
     */
    public void startBScan(Context mCtx, int pregnancyDay) {
        mCtx.startActivity(buildBScanIntent(mCtx, pregnancyDay));
    }

    /**
     * B超单详情
     *
     * @param mCtx
     * @param bScanDO           B超单数据
     * @param weeks             怀孕第几周
     * @param isVisibilityToday 右上角今日是否可见
     */
    public Intent buildBScanDetailIntent(Context mCtx, BScanDO bScanDO, int weeks, boolean isVisibilityToday) {
        // The analytics event is recorded when the Intent is built, not when the screen opens, so
        // a build without a matching start still counts as an event.
        EventTracker.trackEvent(mCtx, "");
        Intent intent = new Intent(mCtx, BScanDetailActivity.class);
        intent.putExtra("", bScanDO);
        // The isVisibilityToday argument is stored under the isVisibilityTop key, which is the
        // name the detail screen sees.
        intent.putExtra("isVisibilityTop", isVisibilityToday);
        intent.putExtra("weeks", weeks);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * B超单详情
     *
     * @param mCtx
     * @param bScanDO           B超单数据
     * @param weeks             孕期第几周
     * @param isVisibilityToday 右上角今日是否可见
     */
    public void startBScanDetail(Context mCtx, BScanDO bScanDO, int weeks, boolean isVisibilityToday) {
        mCtx.startActivity(buildBScanDetailIntent(mCtx, bScanDO, weeks, isVisibilityToday));
    }

    /**
     * 能够吃首页
     *
     * @param mCtx
     * @param map       用于分享
     * @param canEatDO
     */
    public Intent buildCanEatIntent(Context mCtx, SerializableMap map, boolean isShare, CanEatListDO
            canEatDO) {
        Intent intent = new Intent(mCtx, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", map);
        // The type extra selects the mode of the shared CanEatOrDoHomeActivity: 0 here, and 1 in
        // buildCanDoHomeIntent. The map and canEatDO may be null, as jumpToTool passes them.
        intent.putExtra("type", 0);
        intent.putExtra("", canEatDO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Here the from key holds a boolean true, put only when isShare is true. Other builders
        // use from for a String or an int, so the receiver must read it with the type its caller
        // used.
        if (isShare) intent.putExtra("from", true);
        return intent;
    }

    /**
     * 能够吃首页
     *
     * @param mCtx
     * @param map       用于分享
     *                  canEatDO
     */
    public void startCanEat(Context mCtx, SerializableMap map, boolean isShare, CanEatListDO
            canEatDO) {
        mCtx.startActivity(buildCanEatIntent(mCtx, map, isShare, canEatDO));
    }

    /**
     * 能够做首页
     *
     * @param mCtx
     * @param map       用于分享
     * @param canDoList
     */
    public Intent buildCanDoHomeIntent(Context mCtx, SerializableMap map, boolean isShare, CanDoListDO
            canDoList) {
        Intent intent = new Intent(mCtx, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", map);
        // Type 1 opens the shared home activity in its do mode, and the list goes under canDo
        // rather than the key used by the eat builder.
        intent.putExtra("type", 1);
        intent.putExtra("canDo", canDoList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isShare) intent.putExtra("from", true);
        return intent;
    }

    /**
     * 能够做首页
     *
     * @param mCtx
     * @param map       用于分享
     * @param canDoList
     */
    public void startCanDoHome(Context mCtx, SerializableMap map, boolean isShare, CanDoListDO
            canDoList) {
        mCtx.startActivity(buildCanDoHomeIntent(mCtx, map, isShare, canDoList));
    }

    /**
     * 孕期大礼包
     *
     * @param mContext
     */
    public Intent buildExpectantPackageIntent(Context mContext) {
        return buildIntent(mContext, ExpectantPackageActivity.class);
    }

    /**
     * 孕期大礼包
     *
     * @param mContext
     */
    public void startExpectantPackage(Context mContext) {
        mContext.startActivity(buildExpectantPackageIntent(mContext));
    }

    /**
     * 编辑孕期信息
     *
     * @param mContext
     * @param savecallback 保存数据回调
     */
    public Intent buildExpectantPackageMyDataIntent(Context mContext, Callback savecallback) {
        // The callback reaches the screen through a static field of the target activity, not
        // through the Intent, and it is assigned as soon as the Intent is built. Building again
        // replaces the callback left there by any earlier build, whether or not that Intent was
        // started.
        ExpectantPackageMyDataActivity.mCallback = savecallback;
        return buildIntent(mContext, ExpectantPackageMyDataActivity.class);
    }

    /**
     * 编辑孕期信息
     *
     * @param mContext
     * @param savecallback 保存数据回调
     */
    public void startExpectantPackageMyData(Context mContext, Callback savecallback) {
        mContext.startActivity(buildExpectantPackageMyDataIntent(mContext, savecallback));
    }


    /**
     * 投票
     *
     * @param mContext
     */
    public Intent buildVoteIntent(Context mContext) {
        return buildIntent(mContext, VoteActivity.class);
    }

    /**
     * 投票
     *
     * @param mContext
     */
    public void startVote(Context mContext) {
        mContext.startActivity(buildVoteIntent(mContext));
    }

    /**
     * 孕育百科搜索
     *
     * @param mContext
     * @param classId      分类id
     * @param url          数字形式的id，为空或无法解析时按0处理
     * @param title        分类标题
     * @param isFromHome 是否来自首页进入
     */
    public Intent buildKnowledgeSearchIntent(Context mContext, int classId, String url, String title,
                                             boolean isFromHome, String from) {

        Intent intent = new Intent(mContext, KnowledgeSearchActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        // Any classId other than -1 goes under intent_from, and the url, title and isFromHome
        // arguments are then not put at all. Only classId -1 takes the branch that parses url.
        if (classId != -1) {
            intent.putExtra("intent_from", classId);
        } else {
            int id = 0;
            Bundle bundle = new Bundle();
            try {
                // Null or empty url gives 0; otherwise Integer.valueOf parses it, so url 42 stores
                // 42. Text that is not a decimal int throws NumberFormatException, which the catch
                // below turns into a stored 0.
                id = TextUtils.isEmpty(url) ? 0 : Integer.valueOf(url);
                bundle.putInt("", id);
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putInt("", 0);
            }
            // fromhome and title are put in the same bundle after the id, so they are set on both
            // the parsed and the fallback path.
            bundle.putBoolean("fromhome", isFromHome);
            bundle.putString("title", title);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 孕育百科搜索
     *
     * @param mContext
     * @param classId      分类id
     * @param url          数字形式的id，为空或无法解析时按0处理
     * @param title        分类标题
     * @param isFromHome 是否来自首页进入
     */
    public void startKnowledgeSearch(Context mContext, int classId, String url, String title,
                                     boolean isFromHome, String from) {
        mContext.startActivity(buildKnowledgeSearchIntent(mContext, classId, url, title, isFromHome,
                from));
    }


    /**
     * 孕育百科
     *
     * @param mContext
     */
    public Intent buildKnowledgeIntent(Context mContext, String from) {
        Intent intent = new Intent();
        intent.setClass(mContext, KnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle mBundle = new Bundle();
        if (!TextUtils.isEmpty(from)) {
            mBundle.putString("from", from);
        }
        // The bundle is attached even when from was empty, in which case it adds no extras.
        intent.putExtras(mBundle);
        return intent;
    }


    /**
     * 孕育百科
     *
     * @param mContext
     */
    public void startKnowledge(Context mContext, String from) {
        mContext.startActivity(buildKnowledgeIntent(mContext, from));
    }

    /**
     * 孕育百科某一分类
     *
     * @param mContext
     * @param sugestId 知识首页类型参数
     * @param title    分类标题
     * @param id       分类id
     * @param from     来自哪里
     */
    public Intent buildKnowledgeTipsByWeekIntent(Context mContext, String sugestId, String title, int id, String
            from) {
        Intent intent;
        intent = new Intent(mContext, KnowledgeTipsByWeekActivity.class);
        Bundle mBundle = new Bundle();
        int weeks = 0;
        try {
            // sugestId is parsed the same way as the url in buildKnowledgeSearchIntent: empty
            // gives 0, 12 gives 12, and unparsable text falls to the catch, which stores 0.
            weeks = TextUtils.isEmpty(sugestId) ? 0 : Integer.valueOf(sugestId);
            mBundle.putInt("", weeks);
        } catch (Exception e) {
            e.printStackTrace();
            mBundle.putInt("", 0);
        }
        mBundle.putString("title", title);
        // The id argument is stored under the mode key, so the receiving screen reads the category
        // id as mode.
        mBundle.putInt("mode", id);
        if (!TextUtils.isEmpty(from)) {
            mBundle.putString("from", from);
        }
        intent.putExtras(mBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 孕育百科某一分类
     *
     * @param mContext
     * @param sugestId 知识首页类型参数
     * @param title    分类标题
     * @param id       分类id
     * @param from     来自哪里
     */
    public void startKnowledgeTipsByWeek(Context mContext, String sugestId, String title, int id, String
            from) {
        mContext.startActivity(buildKnowledgeTipsByWeekIntent(mContext, sugestId, title, id, from));
    }

    /**
     * 能做的详情
     *
     * @param mCtx
     * @param actId
     * @param title
     */
    public Intent buildCanDoDetailIntent(Context mCtx, int actId, String title) {
        // Built on buildIntent, so this Intent carries FLAG_ACTIVITY_NEW_TASK before the extras
        // are added.
        Intent intent = buildIntent(mCtx, CanDoDetailActivity.class);
        intent.putExtra("actId", actId);
        intent.putExtra("title", title);
        return intent;
    }


    /**
     * 能做的详情
     *
     * @param mCtx  上下文
     * @param actId 能做的列表id
     * @param title 标题
     */
    public void startCanDoDetail(Context mCtx, int actId, String title) {
        mCtx.startActivity(buildCanDoDetailIntent(mCtx, actId, title));
    }

    /**
     * 能做的列表
     *
     * @param mCtx
     * @param title
     * @param category_id
     */
    public Intent buildCanDoListIntent(Context mCtx, String title, int category_id) {
        Intent intent = buildIntent(mCtx, CanDoListActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * 能做的列表
     *
     * @param mCtx        上下文
     * @param title       标题
     * @param category_id 能做的列表id
     */
    public void startCanDoList(Context mCtx, String title, int category_id) {
        mCtx.startActivity(buildCanDoListIntent(mCtx, title, category_id));
    }

    /**
     * 能吃的详情
     *
     * @param mCtx
     * @param foodId
     * @param title
     * @param map
     * @param isShare
     */
    public Intent buildCanEatDetailIntent(Context mCtx, long foodId, String title, SerializableMap map, boolean
            isShare) {
        // foodId is a long extra, and the share flag goes under isShare here, unlike the home
        // builders, which signal sharing with a boolean under from.
        Intent intent = buildIntent(mCtx, CanEatDetailActivity.class);
        intent.putExtra("foodId", foodId);
        intent.putExtra("title", title);
        intent.putExtra("shareInfo", map);
        intent.putExtra("isShare", isShare);
        return intent;
    }

    /**
     * 能吃的详情
     *
     * @param mCtx
     * @param foodId
     * @param title
     * @param map
     * @param isShare
     */
    public void startCanEatDetail(Context mCtx, long foodId, String title, SerializableMap map, boolean
            isShare) {
        mCtx.startActivity(buildCanEatDetailIntent(mCtx, foodId, title, map, isShare));
    }

    /**
     * 能够吃/做搜索
     *
     * @param mCtx
     * @param canDoEatType   能吃或能做
     * @param searchCategory 搜索标签
     * @param categoryId     搜索分类id
     * @param enter_more     0:其它地方进来   1:查看更多进来
     * @param map            分享的信息
     */
    public Intent buildCanEatOrDoSearchIntent(Context mCtx, int canDoEatType, String searchCategory, int categoryId,
                                              int enter_more, SerializableMap map) {
        Intent intent = new Intent(mCtx, CanEatOrDoSearchActivity.class);
        // The search screen is shared by eat and do searches, with canDoEatType passed under type
        // as given.
        intent.putExtra("type", canDoEatType);
        // 分享信息
        intent.putExtra("shareInfo", map);
        // 搜索分类标签
        intent.putExtra("title", searchCategory);
        // 搜索分类id
        intent.putExtra("category_id", categoryId);
        // 查看更多
        intent.putExtra("from", enter_more);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 搜索能够吃/做搜索
     *
     * @param mCtx
     * @param canDoEatType
     * @param keyword
     * @param enter_more   0:其它地方进来  1:查看更多进来
     */
    public Intent buildCanEatOrDoKeywordSearchIntent(Context mCtx, int canDoEatType, String keyword, int
            enter_more) {
        Intent intent = new Intent(mCtx, CanEatOrDoSearchActivity.class);
        // The keyword variant opens the same search screen but puts no shareInfo, title or
        // category_id, so those keys are absent for the receiver.
        intent.putExtra("type", canDoEatType);
        // 搜索关键词
        intent.putExtra("keyword", keyword);
        // 查看更多
        intent.putExtra("from", enter_more);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 能够吃/做搜索
     *
     * @param mCtx
     * @param canDoEatType   能吃或能做
     * @param searchCategory 搜索标签
     * @param categoryId     搜索分类id
     * @param enter_more     0:其它地方进来   1:查看更多进来
     * @param map            分享的信息
     */
    public void startCanEatOrDoSearch(Context mCtx, int canDoEatType, String searchCategory, int
            categoryId, int enter_more, SerializableMap map) {
        mCtx.startActivity(buildCanEatOrDoSearchIntent(mCtx, canDoEatType, searchCategory, categoryId,
                enter_more, map));
    }

    /**
     * 搜索/查看更多关键词搜索
     *
     * @param mCtx
     * @param canDoEatType
     * @param keyword
     * @param enter_more   0:其它地方进来  1:查看更多进来
     */
    public void startCanEatOrDoKeywordSearch(Context mCtx, int canDoEatType, String keyword, int
            enter_more) {
        mCtx.startActivity(buildCanEatOrDoKeywordSearchIntent(mCtx, canDoEatType, keyword,
                enter_more));
    }

    /**
     * 跳转食物搜索界面
     *
     * @param mContext
     */
    public Intent buildFoodSearchIntent(Context mContext) {
        // The builder sets no search type; only startFoodSearch adds EXTRA_KEY_TYPE, so a caller
        // that starts this Intent itself gets no type extra.
        Intent intent = new Intent(mContext, FoodSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 跳转食物搜索界面
     *
     * @param mContext
     * @param type     搜索类型
     */
    public void startFoodSearch(Context mContext, int type) {
        Intent intent = buildFoodSearchIntent(mContext);
        // The type is added after building, which is why startFoodSearch differs from the plain
        // builder's Intent.
        intent.putExtra("EXTRA_KEY_TYPE", type);
        mContext.startActivity(intent);
    }

    // 每日贴士
    public Intent buildDailyTipsIntent(Context context, TipsDetailDO data,
                                       int position) {
        Intent intent = new Intent(context, HomeDailyTipsActivity.class);
        Bundle bundle = new Bundle();
        // The data object goes in as a Serializable bundle entry, alongside the index of the tip
        // to show.
        bundle.putSerializable("data", data);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        // setFlags replaces any existing flags, but a fresh Intent has none, so the result matches
        // the addFlags used elsewhere.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 每日贴士
    public void startDailyTips(Context context, TipsDetailDO data, int position) {
        context.startActivity(buildDailyTipsIntent(context, data, position));
    }

    // 每日贴士
    public void startTipsDetails(Context context, SerializableList map,
                                 String source, String title) {
        // The start method is declared before its builder; order does not matter, as the call
        // resolves to buildTipsDetailsIntent below.
        context.startActivity(buildTipsDetailsIntent(context, map, source, title));
    }

    // 随机贴士
    public void startRandomTips(Context context, String title, String date) {
        context.startActivity(buildRandomTipsIntent(context, title, date));
    }

    // 随机贴士
    public Intent buildRandomTipsIntent(Context context, String title,
                                        String date) {
        Intent intent = new Intent();
        // The title argument is put under url and the date argument under info, and these are the
        // keys WebViewActivity receives.
        intent.putExtra("url", title);
        intent.putExtra("info", date);
        intent.setClass(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 每日贴士
    public Intent buildTipsDetailsIntent(Context context,
                                                SerializableList map, String source, String title) {
        Intent intent = new Intent();
        intent.putExtra("topic", map);
        intent.putExtra("source", source);
        // The title is added only when non-null, so a null title leaves the key absent.
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.setClass(context, TipsDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    //选择上传图片入口

    public Intent buildSelectPicIntent(Context context, boolean isShowWeeks, int maxSelect, PhotoSelectCallback
            mSelectPhotoListener) {
        //传回调对象
        SelectAndUploadPicActivity.mSelectPhotoListener = mSelectPhotoListener;
        // The listener was stored in the activity's static field just above rather than in the
        // Intent, so each build overwrites the listener that any earlier build left there.
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        // 是否显示周数
        intent.putExtra("isShowWeeks", isShowWeeks);
        // maxSelect is passed through without a range check, so the limit the picker applies is
        // whatever the caller supplies.
        intent.putExtra("maxSelect", maxSelect);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    //选择上传图片入口
    public void startSelectPic(Context context, boolean isShowWeeks, int maxSelect, PhotoSelectCallback
            mSelectPhotoListener) {
        context.startActivity(buildSelectPicIntent(context, isShowWeeks, maxSelect, mSelectPhotoListener));
    }

    // 孕期任务
    public Intent buildPregnancyTaskIntent(Context context, long taskId,
                                           ArrayList<HomeDataTaskDO> taskList, int position) {
        Intent intent = new Intent();
        intent.setClass(context, PregnancyTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("", position);
        // The home task list is converted by TaskConverter.toPregnancyTasks before being put, so
        // the screen receives the converted list rather than the HomeDataTaskDO objects.
        intent.putExtra("taskList", TaskConverter.toPregnancyTasks(taskList));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 孕期任务
    public void startPregnancyTask(Context context, long taskId,
                                   ArrayList<HomeDataTaskDO> taskList, int position) {
        context.startActivity(buildPregnancyTaskIntent(context, taskId, taskList, position));
    }

    /**
     * Unlike the builders that skip a null title, this one always puts the title extra, so a null
     * title is stored as a null value.
     */
    public Intent buildClassRoomIntent(Context context, @Nullable final String title) {
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomActivity.class);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startClassRoom(Context context, @Nullable final String title) {
        context.startActivity(buildClassRoomIntent(context, title));
    }

    public Intent buildClassRoomDetailIntent(Context context, @NonNull final long classRoomId) {
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomDetailActivity.class);
        // The class room id is carried as a long extra, and the receiver must read it with the
        // long getter.
        intent.putExtra("", classRoomId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startClassRoomDetail(Context context,
                                     @NonNull final long classRoomId) {
        context.startActivity(buildClassRoomDetailIntent(context, classRoomId));
    }

    // 今日知识
    public void startTodayKnowledge(Context context, final int days) {
        // Today's knowledge has no separate builder; the Intent is built and started here, with
        // the days value as its only extra.
        Intent intent = new Intent();
        intent.setClass(context, TodayKnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("days", days);
        context.startActivity(intent);
    }

    public void startHomeTools(Context context) {
        context.startActivity(buildHomeToolsIntent(context));
    }

    /**
     * Carries only the target class and FLAG_ACTIVITY_NEW_TASK; startHomeTools above starts it.
     */
    public Intent buildHomeToolsIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens a tool by its id (ToolId's numbers), as a vote's tool link names it; a tool with no
     * screen here opens nothing.
     */
    public void jumpToTool(Context context, int toolId, String title) {
        // Each ToolId's id string is compared with the decimal text of toolId; for example, toolId
        // 7 matches an entry whose id string is 7. The loop does not stop at a match, so every
        // entry with that id is handled. An id with no match, or a match without a case below,
        // opens nothing.
        for (ToolId tool : ToolId.values()) {
            if (!tool.getToolId().equals(String.valueOf(toolId))) {
                continue;
            }
            switch (tool) {
                case CANEAT:
                    // With a null map and data and isShare false, the eat home screen opens with
                    // no share info and no from extra.
                    startCanEat(context, null, false, null);
                    break;
                case CANDO:
                    startCanDoHome(context, null, false, null);
                    break;
                case ANTENATAL_CARE:
                    // Day -1 with isNextDays 0 takes the time branch of buildAntenatalCareIntent,
                    // so the screen receives time=-1 and the title given here.
                    startAntenatalCare(context, -1, title, 0);
                    break;
                case BSCAN:
                    // -1 is passed as the pregnancy day, since a tool link carries none.
                    startBScan(context, -1);
                    break;
                case VACCINE:
                    startVaccine(context);
                    break;
                case VOTE:
                    startVote(context);
                    break;
                case MOTHER_LESSON:
                    // The title from the caller is passed through, and it may be null because
                    // buildClassRoomIntent accepts a null title.
                    startClassRoom(context, title);
                    break;
                case EXPCTANT_PACKAGE:
                    startExpectantPackage(context);
                    break;
                default:
                    break;
            }
        }
    }

    /** Opens a community board (a forum block) through the community's protocol. */
    public void jumpToBoard(Context context, int boardId, String title, SerializableMap extra, boolean fromPregnancy) {
        // The community stub is obtained from ProtocolInterpreter on each call, and it opens the
        // board for boardId with the fromPregnancy flag.
        ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class)
                .jumpToBlock(context, boardId, fromPregnancy, false);
    }
}
