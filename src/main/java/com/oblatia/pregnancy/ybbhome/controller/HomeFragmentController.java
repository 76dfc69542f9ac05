package com.oblatia.pregnancy.ybbhome.controller;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.manager.VoteManager;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.bean.NeedRefreshEvent;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.event.QueryEvent;
import com.oblatia.pregnancy.ybbhome.event.TalkListEvent;
import com.oblatia.pregnancy.ybbhome.manager.HomeDataManager;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeBaseController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunityEntry;
import com.quavolix.news.ui.news_home.item.RecommendTopicEntry;
import com.quavolix.news.ui.news_home.model.TalkModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.greenrobot.event.EventBus;

/**
 * The pregnancy home pages' controller, one for all of them (trying to conceive 2, pregnant 1,
 * mother 3): the user's mode and dates from the app's side of the bus, the day pages' texts and
 * the request of the page shown.
 */
@Singleton
public class HomeFragmentController extends PregnancyHomeBaseController {
    /** Days of a pregnancy; the pregnant home's page 279 is the due date. */
    private static final int PREGNANCY_DAYS = 280;

    private HomeDataRequestParam requestParam;
    /** The last page shown of each mode. */
    private final Map<Integer, Integer> floors = new HashMap<>();
    private boolean canExposureForRecentAttention;
    private final HomeDataManager homeDataManager = new HomeDataManager();

    // The members that the home modules, their adapters and rows call.
    /** The period start the user recorded on the home (null: the app's). */
    private Calendar recordedPeriodStart;
    /** When the user last answered that the period has not come yet. */
    private long periodComeClickTime;

    /** The day of the pregnancy today (day 280 is the due date). */
    public int getCurrentDays() {
        return PREGNANCY_DAYS - DateUtils2.daysBetween(Calendar.getInstance(), getYuChanQi());
    }

    private Calendar periodStart() {
        return recordedPeriodStart != null ? (Calendar) recordedPeriodStart.clone() : getLastPeriodStartFormatCalendar();
    }

    /** Days the period is late: days since the last start past the cycle length. */
    private int periodDelayDays() {
        return DateUtils2.daysBetween(periodStart(), Calendar.getInstance()) - getStub().getPeriodDuration();
    }

    /** The record-period card's state: 3 no period recorded, 2 the period is late, 1 ask whether it came. */
    public int getCycleStatus() {
        if (recordedPeriodStart == null && !hasLastPeriodStart()) {
            return 3;
        }
        return periodDelayDays() > 0 ? 2 : 1;
    }

    public String getPregnancyDelayText() {
        return PregnancyHomeApp.getContext().getString(R.string.home_period_delay, Math.max(periodDelayDays(), 0));
    }

    /** Records the day the user picked as the period's start and answers with it. */
    public void onCalendarSelected(Calendar day, ResultCallback callback) {
        recordedPeriodStart = (Calendar) day.clone();
        if (callback != null) {
            callback.onResult(day);
        }
    }

    public void savePeriodComeClickTime() {
        periodComeClickTime = System.currentTimeMillis();
    }

    /** When the user last answered that the baby is not born yet. */
    private long babyBirthButtonTime;

    public void saveBabyBirthButtonTime() {
        babyBirthButtonTime = System.currentTimeMillis();
    }

    /** Opens what a good habit links to: the antenatal checks (1), the "can I do it" list (3), else its link. */
    public void goHabitLink(HomeDataHabitDO habit) {
        if (habit == null) {
            return;
        }
        Context context = PregnancyHomeApp.getContext();
        if (habit.getLink_type() == 1) {
            getToToolStub().goAntenatalCareActivity(context, habit.getTimes(), null, 0);
        } else if (habit.getLink_type() == 3) {
            getToToolStub().goCanDoHomeActivity(context, null, false, null);
        } else if (!StringUtils.isEmpty(habit.getLink_value())) {
            UiInterpreter.getInstance().open(habit.getLink_value());
        }
    }

    /** The good habits shown for each week of the pregnancy (gestation_info). */
    private final Map<Integer, HomeDataGoodHabitListDO> goodHabits = new HashMap<>();

    public void saveGoodHabitList(HomeDataGoodHabitListDO habitList) {
        goodHabits.put(habitList.getGestation_info(), habitList);
    }

    public void showGoodHabitToast(int gestation) {
        ToastUtils.showToast(PregnancyHomeApp.getContext(), R.string.home_good_habit_done);
    }

    /** Sends a good habit's state (ticked or not) to the backend. */
    public void uploadGoodHabit(final HomeDataHabitDO habit) {
        submitNetworkTask("upload-good-habit", new HttpTaskBase() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("id", String.valueOf(habit.getId()));
                params.put("is_active", String.valueOf(habit.getIs_active()));
                try {
                    FrameworkManager.requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.POST_GOOD_HABIT.getUrl(),
                            PregnancyHomeAPI.POST_GOOD_HABIT.getMethod(), BizProtocolFactory.createProtocol(
                                    PregnancyHomeApp.getContext(), new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams()),
                            new HttpParams(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends the user's vote (the option in its ev_info) to the backend. */
    public void submitVote(final VoteDO vote) {
        submitNetworkTask("home-vote", new HttpTaskBase() {
            @Override
            public void run() {
                new VoteManager().uploadVote(getHttpHelper(), vote.getEv_info().getEv_id(), vote.getEv_info().getEvo_id());
            }
        });
    }

    /** The vaccine module asks again: the page shown reloads its day. */
    public void updateHomeVaccine(String homePosition) {
        if (requestParam != null) {
            requestHomeData(PregnancyHomeApp.getContext(), getRoleMode(), requestParam, requestParam.getPosition(), true);
        }
    }

    @Inject
    public HomeFragmentController() {
    }

    /** The page of today in the mode's day pages, or -1 where the mode has none. */
    public int getRoleModeIndex(int roleMode) {
        Calendar today = Calendar.getInstance();
        if (roleMode == 1) {
            return PREGNANCY_DAYS - 1 - DateUtils2.daysBetween(today, getYuChanQi());
        } else if (roleMode == 3) {
            return DateUtils2.daysBetween(getBabyBirthday(), today);
        }
        return -1;
    }

    /** The due date, a copy the caller may move; with none stored, 30 days from now. */
    public Calendar getYuChanQi() {
        Calendar day = getStub().getYuChanQi();
        if (day == null) {
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, 30);
            return day;
        }
        return (Calendar) day.clone();
    }

    /** The baby's birthday, a copy the caller may move; with none stored, today. */
    public Calendar getBabyBirthday() {
        Calendar day = getStub().getBabyBirthday();
        return day == null ? Calendar.getInstance() : (Calendar) day.clone();
    }

    public boolean hasLastPeriodStart() {
        return getStub().getLastPeriodStartFormatCalendar() != null;
    }

    /** The last period's start, a copy the caller may move; with none stored, 15 days ago. */
    public Calendar getLastPeriodStartFormatCalendar() {
        Calendar day = getStub().getLastPeriodStartFormatCalendar();
        if (day == null) {
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -15);
            return day;
        }
        return (Calendar) day.clone();
    }

    /** The baby's gender as the app keeps it (1 and 2 chosen, else not yet). */
    public int getBabyGender() {
        return getStub().getBabyGender();
    }

    public boolean isLogined() {
        return getStub().isLogined();
    }

    public int getUserLuckyValue() {
        return getStub().getUserLuckyValue();
    }

    public void setUserLuckyValue(int luckyValue) {
        getStub().setUserLucyValue(luckyValue);
    }

    /** The day of the pregnancy the pregnant home's day page stands for: start plus day. */
    public Calendar getDateForWeek(int day, Calendar yuChanQi) {
        Calendar date = (Calendar) yuChanQi.clone();
        date.add(Calendar.DAY_OF_YEAR, day - PREGNANCY_DAYS);
        return date;
    }

    /**
     * A pregnant home tab's text: the page's day as weeks and days ("2周", "0周+5天", "2周+3天");
     * the pages wrap round after days (280 when none).
     */
    public String formatWeekAndDay(int index, int days) {
        if (days == 0) {
            days = PREGNANCY_DAYS;
        }
        int day = index % days + 1;
        int rest = day % 7;
        if (rest == 0) {
            return StringUtils.concat(day / 7, "周");
        } else if (day < 7) {
            return StringUtils.concat("0周+", day, "天");
        }
        return StringUtils.concat(day / 7, "周+", rest, "天");
    }

    /** A mother home tab's text: the baby's age on the page's day ("1岁2个月3天"; whole units drop the rest). */
    public String getBabyDateText(Context context, int index) {
        Calendar birthday = getBabyBirthday();
        Calendar day = (Calendar) birthday.clone();
        day.add(Calendar.DAY_OF_YEAR, index);
        int[] age = PregnancyCycleUtil.getDateDifference(day, birthday);
        String text = "";
        if (age[0] > 0) {
            text += age[0] + "岁";
        }
        if (age[1] > 0) {
            text += age[1] + "个月";
        }
        if (age[2] > 0) {
            text += age[2] + "天";
        }
        return text;
    }

    /**
     * The mother home's request for the page of that day: the baby's age then (the page's
     * "pending" flag changes nothing in it).
     */
    public ModelDataForMotherInfoRequest getMotherInfoRequest(Calendar day, boolean pending) {
        Calendar birthday = getBabyBirthday();
        ModelDataForMotherInfoRequest request = new ModelDataForMotherInfoRequest();
        request.age = PregnancyCycleUtil.getDateDifference(day, birthday);
        request.parenting_info = String.valueOf(DateUtils2.daysBetween(birthday, day) + 1);
        request.info = StringUtils.concat("parenting_info=", request.parenting_info, "&parenting_year=", request.age[0],
                "&month_of_year=", request.age[1], "&day_of_month=", request.age[2]);
        return request;
    }

    /**
     * The pregnant home's request for a page, given the due date moved by the page less the page
     * count: the page's day of the pregnancy as its tab names it (page 0 the first day), as days,
     * weeks and days of the week (the page count and the flags change nothing in it).
     */
    public String buildRequestInfo(int periodCount, Calendar day, boolean pending, boolean withWeek) {
        int days = PREGNANCY_DAYS + 1 - DateUtils2.daysBetween(day, getYuChanQi());
        return StringUtils.concat("pregnancy_info=", days, "&pregnancy_week=", days / 7, "&day_of_week=", days % 7);
    }

    /**
     * Asks the server for the day's modules of the page (mode 1 pregnant, 2 trying, 3 mother) and
     * posts them with the page's request as a HomeDataLoadEvent; where the answer fails, the page's
     * last modules. The last flag (a pull, a forced load) changes nothing: every load asks the server.
     */
    public void requestHomeData(Context context, final int roleMode, final HomeDataRequestParam param, final int position,
                                boolean refresh) {
        submitNetworkTask(StringUtils.concat("rq-home-data", roleMode, "-", param.getPosition()), new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<?> result = homeDataManager.requestHomeData(getHttpHelper(), roleMode, param.getInfo());
                String json = result == null || !result.isSuccess() ? null : String.valueOf(result.getResult());
                HomeDataLoadEvent event = homeDataManager.parseHomeData(roleMode, param, json, position);
                EventBus.getDefault().post(event);
            }
        });
    }

    /** The modules last loaded for each page. */
    public HomeDataManager getHomeDataManager() {
        return homeDataManager;
    }

    /** The request of the page shown. */
    public HomeDataRequestParam getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(HomeDataRequestParam requestParam) {
        this.requestParam = requestParam;
    }

    /** Keeps the page the mode shows, for the mode's next start. */
    public void rememberFloor(int position, int roleMode) {
        floors.put(roleMode, position);
    }

    /** Tells the backend which lucky bag (its wish's id) the user drew. */
    public void clickLuckyBag(final int id) {
        submitNetworkTask("post-lucky-bag", new HttpTaskBase() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("id", String.valueOf(id));
                try {
                    FrameworkManager.requestWithoutParse(getHttpHelper(), PregnancyHomeAPI.POST_LUCKY_BAG.getUrl(),
                            PregnancyHomeAPI.POST_LUCKY_BAG.getMethod(), BizProtocolFactory.createProtocol(
                                    PregnancyHomeApp.getContext(), new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams()),
                            new HttpParams(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCanExposureForRecentAttention(boolean canExposure) {
        canExposureForRecentAttention = canExposure;
    }

    // The pages' news feed, search keywords, statistics and the trying page's request.

    /** The feed's tag and channel under the home's modules (the first request of "pregnancy" asks for channel 1). */
    private static final String NEWS_TAG = "pregnancy";
    private static final int NEWS_CHANNEL = 1;
    /** A row of the feed that only marks where the last load began (the split bar). */
    private static final int NEWS_PLACEHOLDER = 100;
    private final OblatiaStatisticalManager statisticalManager = new OblatiaStatisticalManager();

    /**
     * Loads the feed under the modules: "pull" asks for the newest items and posts them as a
     * TalkListEvent; "push" asks for the page after the given items, which comes back as the
     * channel's RecommendTopicItem (the context is then the page's activity).
     */
    public void loadNewsTalks(Context context, final String action, List<TalkModel> talks) {
        if ("pull".equals(action)) {
            NewsHomeController.getInstance().loadCommunityHome(context, NEWS_TAG, NEWS_CHANNEL, "", "",
                    new ArrayList<TalkModel>(), 0, false, false, true, new NewsHomeBaseController.OnResultCallback() {
                        @Override
                        public void onResult(NewsHomeCommunityEntry entry) {
                            EventBus.getDefault().post(new TalkListEvent(action, entry.list, entry.catid));
                        }
                    });
        } else if ("push".equals(action)) {
            NewsHomeController controller = NewsHomeController.getInstance();
            controller.loadMoreNews((Activity) context, 0, controller.getMinNewsId(talks), controller.getMaxNewsId(talks),
                    "next", NEWS_CHANNEL, null, 1);
        }
    }

    /** Posts the feed's items kept in memory as the channel's RecommendTopicEntry (none: a null topic). */
    public void loadNewsFromCache(Activity activity) {
        EventBus.getDefault().post(new RecommendTopicEntry("", NEWS_CHANNEL,
                NewsHomeController.getInstance().getCachedCommunity(NEWS_CHANNEL)));
    }

    /** Ends the new items with the split bar, where the feed shows one. */
    public void addNewsPlaceholder(Context context, List<TalkModel> talks) {
        NewsHomePreferences preferences = NewsHomePreferences.getInstance(context);
        if (preferences.getSplitBar() == 1 && preferences.getShowStyle() != 1) {
            TalkModel placeholder = new TalkModel();
            placeholder.recomm_type = NEWS_PLACEHOLDER;
            talks.add(placeholder);
        }
    }

    /** Drops the split bar of the last load. */
    public void removeNewsPlaceholder(List<TalkModel> talks) {
        for (TalkModel talk : talks) {
            if (talk.recomm_type == NEWS_PLACEHOLDER) {
                talks.remove(talk);
                return;
            }
        }
    }

    public String getNewsTitleName() {
        return GlobalHomePrefs.getInstance().getNewsTitle();
    }

    public boolean isNewsTitleShow() {
        return GlobalHomePrefs.getInstance().isNewsModuleOn();
    }

    /** The search box's keywords, "|" between them. */
    public String getSearchKeyword() {
        return GlobalHomePrefs.getInstance().getGlobalSearchKeyword();
    }

    /** Tells the search box the keywords it shows. */
    public void refreshSearchKeyword() {
        String keyword = getSearchKeyword();
        if (!StringUtils.isNull(keyword)) {
            EventBus.getDefault().post(new QueryEvent(keyword));
        }
    }

    /** Asks the server for the search box's keywords of the user's mode and keeps them. */
    public void loadGlobalSearchKeywords() {
        submitNetworkTask("home-search-keywords", new HttpTaskBase() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("mode", String.valueOf(getRoleMode()));
                try {
                    HttpResult<?> result = FrameworkManager.requestWithoutParse(getHttpHelper(),
                            PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getUrl(),
                            PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getMethod(), BizProtocolFactory.createProtocol(
                                    PregnancyHomeApp.getContext(), new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams()),
                            new HttpParams(params));
                    if (result != null && result.isSuccess()) {
                        JSONArray words = new JSONObject(String.valueOf(result.getResult())).getJSONObject("data").getJSONArray("words");
                        StringBuilder keyword = new StringBuilder();
                        for (int i = 0; i < words.length(); i++) {
                            keyword.append(i == 0 ? "" : "|").append(words.getString(i));
                        }
                        GlobalHomePrefs.getInstance().setGlobalSearchKeyword(keyword.toString());
                        refreshSearchKeyword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Hands the day's task rows to the tools part, which keeps the user's tasks. */
    public void submitSearchKeywords(final ArrayList tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        submitLocalTask("home-submit-tasks", new Runnable() {
            @Override
            public void run() {
                ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class).dealPregnancyTaskData(tasks);
            }
        });
    }

    /** Reports which modules the home of the user's mode showed. */
    public void postHomeStatistics() {
        PregnancyHomeStatisticsController statistics = PregnancyHomeStatisticsController.getInstance();
        statistics.showModuleByCode(5);
        switch (getRoleMode()) {
            case 1:
                statistics.showModuleByCode(12);
                statistics.showModuleByCode(33);
                statistics.showModuleByCode(32);
                statistics.showModuleByCode(38);
                break;
            case 3:
                statistics.showModuleByCode(31);
                break;
            default:
                statistics.showModuleByCode(32);
                break;
        }
    }

    /** Reports a tip shown (or tapped) at a floor of a module ("from" its name). */
    public void exposeTips(final Context context, final String tipsId, final boolean isClicked, final int floor, final String from) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (StringUtils.isNull(tipsId)) {
                    return;
                }
                HomeTipsStaticDO tips = new HomeTipsStaticDO();
                tips.action = isClicked ? 2 : 1;
                tips.from = from;
                tips.floor = floor;
                tips.tips_id = tipsId;
                statisticalManager.reportTips(context, tips, isLogined());
            }
        });
    }

    /** A tapped suggestion opened its page: the home reloads when it shows again. */
    public void postRefreshEvent() {
        EventBus.getDefault().post(new NeedRefreshEvent());
    }

    /** The trying home's tip under the chance: the phase of today in the user's cycle. */
    public String getBabyTips(Activity activity) {
        StatusModel status = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar.getInstance(),
                getStub().getPeriodCircle(), getStub().getPeriodDuration(), getLastPeriodStartFormatCalendar());
        switch (status.status) {
            case 1:
                return activity.getString(R.string.ybb_beiyun_tips_period);
            case 3:
                return activity.getString(R.string.ybb_beiyun_tips_ovulation);
            default:
                return activity.getString(R.string.ybb_beiyun_tips_safe);
        }
    }

    /** The trying home's request: the day of the user's cycle, from the last period's start (the first day 1). */
    public String getRequestInfo() {
        int day = DateUtils2.daysBetween(getLastPeriodStartFormatCalendar(), Calendar.getInstance()) + 1;
        return StringUtils.concat("period_info=", day, "&period_circle=", getStub().getPeriodCircle());
    }
}
