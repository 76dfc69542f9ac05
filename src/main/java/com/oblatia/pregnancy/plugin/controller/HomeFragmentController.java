/*
 * Drives the home screen's data and statistics for role modes 1, 2 and 3 (from getRoleMode),
 * running network and local work through submitNetworkTask and submitLocalTask and handing results
 * back as EventBus events such as HomeRefreshEvent, TopicFeedsEvent and MediaListEvent. Page data
 * flows from loadHomeData into buildHomeData, which picks cached or fetched JSON keyed by mode and
 * page position, then through parseHomeJson and parseHomeData into rows that HomeFragmentManager
 * stores. Much of the day arithmetic counts a pregnancy as 280 days ending at getYuChanQi, or baby
 * days from getBabyBirthday. The vote token saved by buildVoteKey, buildVoteParam and
 * buildMotherInfoRequest is the key under which buildHomeData and uploadVote read and write vote
 * JSON. The singleton also holds mutable state across calls: the community feed list, the lucky
 * bag window, good-habit toast lines, bound header views and the maps that limit module exposures
 * to one report until cleared.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeBaseController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.item.RecommendTopicEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunityEntry;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.event.LuckyValueEvent;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.FeedReadableModel;
import com.oblatia.pregnancy.data.GlobalSearchKeywordConfigDO;
import com.oblatia.pregnancy.data.GlobalSearchKeywordConfigDataDefault_search;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.HomeBabyBornDO;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeMediaModel;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeSortDO;
import com.oblatia.pregnancy.data.HomeTabSortDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.data.MediaDimensionDO;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;
import com.oblatia.pregnancy.data.ModeCommunityHomeModel;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.YbbHomeMediaData;
import com.oblatia.pregnancy.event.VoteEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.middleware.event.GlobalSearchConfigEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.event.LuckyBagEvent;
import com.oblatia.pregnancy.plugin.event.ReminderEvent;
import com.oblatia.pregnancy.plugin.event.TalkListEvent;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.HomeFeedsManager;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.plugin.manager.VoteManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.LuckBagsWindow;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.pregnancy.plugin.ui.widget.StoryPanel;
import com.oblatia.pregnancy.plugin.utils.CalendarUtils;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.ybbhome.ui.home.TimeAlbumActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.csvreader.CsvReader;

@Singleton
public class HomeFragmentController extends HomeFragmentBaseController {
    /**
     * Module order used by parseHomeJson when the response has no usable "sort" array; each string
     * becomes a HomeSortDO in this order, so the list handed to parseHomeData follows it.
     */
    public static final String[] DEFAULT_MODULES = new String[]{

            "baby_growth",
            "care",
            "mmbh",
            "timeline_photo",
            "suggestion",
            "remind",
            "born",
            "global_search_entrance",
            "task",
            "music",
            "edu_tips",
            "mmzd",
            "tools_evote",
            "tools_caneat",
            "lesson",
            "sa",
            "toptopic",
            "hot_goods",
            "column",
            "quick",
            "check"
    };
    /**
     * Each manager is wrapped in dagger Lazy, so it is created on its first get() call, which in
     * this class mostly happens inside network or local tasks rather than at injection.
     */
    @Inject
    Lazy<HomeFragmentManager> mHomeFragmentManager;
    @Inject
    Lazy<OblatiaStatisticalManager> mOblatiaStatisticalManager;
    @Inject
    Lazy<MediaManager> mMediaManager;
    @Inject
    Lazy<VoteManager> voteManager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;
    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
    @Inject
    Lazy<GlobalSearchManager> mGlobalSearchManager;
    @Inject
    Lazy<ReaderManager> mReaderManager;
    @Inject
    Lazy<HomeFeedsManager> mHomeFeedsManager;
    /**
     * Created on demand by getLuckBagsWindow; its bags, message and networkError fields double as
     * the lucky bag cache that loadLuckyBag, collectLuckyBag and resetLuckBagWindow read and
     * change.
     */
    private LuckBagsWindow luckBagsWindow;
    private TranslateAnimation translateAnimation;
    /**
     * Set through setFirstLoad and read by isFirstLoad and postHomeStatistics, where role 3 skips
     * the code 31 exposure while it is true.
     */
    private boolean firstLoad;
    /**
     * A weak reference, so this long-lived singleton does not keep the layout reachable; getLayout
     * returns null before setLayout is called or once the layout has been collected.
     */
    private WeakReference<RelativeLayout> layoutRef;

    /**
     * Module reported by exposeModuleByCode for codes 0, 47 and 51; it stays HOME_DAILY_TIPS until
     * setCurrentModule changes it.
     */
    private HomeModule currentModule = HomeModule.HOME_DAILY_TIPS;

    public void setCurrentModule(@Nonnull HomeModule module) {
        currentModule = module;
    }

    /**
     * 当前选中的Tab下标
     */
    private int tabIndex;
    /**
     * Null until loadGlobalSearchConfig parses a successful response; getSearchConfig returns
     * whatever was last stored.
     */
    private GlobalSearchKeywordConfigDO searchConfig;

    public RelativeLayout getLayout() {
        return layoutRef == null ? null : layoutRef.get();
    }

    public void setLayout(RelativeLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    private int pendingPosition;//当前需要传递的位置
    public HomeFragmentManager getHomeFragmentManager() {
        return mHomeFragmentManager.get();
    }

    public ReaderManager getReaderManager() {
        return mReaderManager.get();
    }

    /**
     * Falls back to a date 30 days from now when the base class has none, so the day arithmetic in
     * this class does not get null; with that default getPregnancyWeekIndex yields (280 - 30) / 7
     * = 35.
     */
    @Override
    public Calendar getYuChanQi() {
        Calendar day = super.getYuChanQi();
        if (day == null) {//默认日期30天后，保证显示
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, 30);
        }
        return day;
    }

    public List<BabyPhotoModel> getBabyPhotos() {
        return mHomeFragmentManager.get().getBabyPhotoList();
    }

    /**
     * As with getYuChanQi, 15 days before today is used when nothing is stored, which keeps
     * buildVoteKey able to compute a status.
     */
    @Override
    public Calendar getLastPeriodStartFormatCalendar() {
        Calendar day = super.getLastPeriodStartFormatCalendar();
        if (day == null) {//默认日期15天前，保证显示
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -15);
        }
        return day;
    }

    /**
     * Reads the birthday from CalendarUtils instead of the base class; the baby-age methods here
     * depend on it, except getAgeText without an argument, which asks the stub.
     */
    @Override
    public Calendar getBabyBirthday() {
        return CalendarUtils.getBirthdayCalendar();
    }

    /**
     * Looks up the antenatal record for the given day gap measured against getYuChanQi, so a user
     * without a stored date is matched against the 30-day default.
     */
    @Override
    public AntenatalCareUserDataDO getAntenatalCareData(long dayGap) {
        return antenatalCareUserDataManager.get().getCurrentRecord(getYuChanQi(), dayGap, getUserId());
    }

    /**
     * Same pattern for vaccines, measured against getBabyBirthday and scoped to the current user
     * id.
     */
    @Override
    public VaccineUserDO getVaccineData(long dayGap) {
        return vaccineUserDOManager.get().getVaccineNear(getBabyBirthday(), dayGap, getUserId());
    }


    /**
     * Holds at most one floor-to-position entry, because setPositionMapping clears it before each
     * put.
     */
    private Map<Integer, Integer> positionMap = new HashMap<>();

    public void setPositionMapping(int position, int floor) {
        positionMap.clear();
        positionMap.put(floor, position);
    }

    /**
     * Returns -1 for any floor other than the one last set, including before the first call.
     */
    public int getPositionMapping(int floor) {
        Integer position = positionMap.get(floor);
        if (position != null) {
            return position;
        }
        return -1;
    }

    /**
     * Stored in UserHomePrefs rather than a field, so the flag outlives this controller and is
     * read back by isCanExposureForRecentAttention.
     */
    public void setCanExposureForRecentAttention(boolean canReportStatic) {
        UserHomePrefs.getInstance().setCanExposureForRecentAttention(canReportStatic);
    }

    public boolean isCanExposureForRecentAttention() {
        return UserHomePrefs.getInstance().isCanExposureForRecentAttention();
    }

    /**
     * Fills week_month and pregnancy_mode on the worker thread just before posting: role 1 gets
     * the gestation text, role 2 the literal "0", role 3 the baby age text, and any other role
     * leaves week_month as the caller set it. A null stat sends nothing.
     */
    public void reportRecentAttention(final HomeRecentAttationStaticDO stat) {
        submitNetworkTask("exposureForRecentAttentation", new HttpTaskBase() {
            @Override
            public void run() {
                if (stat != null) {
                    int role = getRoleMode();
                    switch (role) {
                        case 1:
                            stat.week_month = getGestationWeekText();
                            break;
                        case 2:
                            stat.week_month = "0";
                            break;
                        case 3:
                            stat.week_month = getBabyAgeText();
                            break;
                        default:
                            break;
                    }
                    stat.pregnancy_mode = String.valueOf(role);
                    mOblatiaStatisticalManager.get().postRecentAttention(getHttpHelper(), stat);
                }
            }
        });
    }

    /**
     * Builds the label from getGestationWeekInfo, where index 0 is the week and index 1 the extra
     * days; a zero day count drops the day part, and both forms end with two spaces.
     */
    private String getGestationWeekText() {
        int[] gestationAge = PregnancyCycleUtil.getGestationWeekInfo(getYuChanQi());
        String ageText;
        if (gestationAge[1] == 0) {//整周
            ageText = StringUtils.concat("孕", gestationAge[0], "周  ");
        } else {
            ageText = StringUtils.concat("孕", gestationAge[0], "周", gestationAge[1], "天  ");
        }

        return ageText;
    }

    /**
     * Appends only the non-zero parts of the year, month and day difference, so [1, 0, 5] gives a
     * year and a day part only and [0, 0, 0] gives an empty string.
     */
    private String getBabyAgeText() {
        Calendar today = Calendar.getInstance();
        int[] zeroAnd1 = PregnancyCycleUtil.getDateDifference(today, getBabyBirthday());
        StringBuilder ageText = new StringBuilder("");
        if (zeroAnd1[0] > 0) {
            ageText.append(zeroAnd1[0]).append("岁");
        }
        if (zeroAnd1[1] > 0) {
            ageText.append(zeroAnd1[1]).append("月");
        }
        if (zeroAnd1[2] > 0) {
            ageText.append(zeroAnd1[2]).append("天");
        }
        return ageText.toString();
    }

    /**
     * Turns a JSON array into bags; null or the text "null" returns null, an empty array returns
     * an empty list, and any parse error returns null rather than a partial list.
     */
    private List<LuckyBagModel> parseLuckyBags(String result) {
        if (result == null || "null".equals(result)) {
            return null;
        }
        try {
            List<LuckyBagModel> bags = new ArrayList<>();
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LuckyBagModel model = new LuckyBagModel(object);
                bags.add(model);
            }
            return bags;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Created once and reused, so bags and message persist between loadLuckyBag calls until
     * resetLuckBagWindow or collectLuckyBag changes them.
     */
    private LuckBagsWindow getLuckBagsWindow() {
        if (luckBagsWindow == null) {
            luckBagsWindow = new LuckBagsWindow(this);
        }
        return luckBagsWindow;
    }

    /**
     * Only roles 1 and 3 post a ReminderEvent: type 1 carries antenatal data and type 2 vaccine
     * data, both tagged with floor; other roles post nothing, and the lookups run off the main
     * thread.
     */
    public void loadReminder(final int floor, final long dayGap) {
        submitNetworkTask("home_reminder", new HttpTaskBase() {
            @Override
            public void run() {
                if (getRoleMode() == 1) {
                    AntenatalCareUserDataDO data = getAntenatalCareData(dayGap);
                    EventBus.getDefault().post(new ReminderEvent(1, floor, data));
                } else if (getRoleMode() == 3) {
                    VaccineUserDO data = getVaccineData(dayGap);
                    EventBus.getDefault().post(new ReminderEvent(2, floor, data));
                }
            }
        });
    }

    /**
     * Fetches only when the window holds neither a message nor a bag list; otherwise it replays
     * the cached state as LuckyBagEvent 3. After collectLuckyBag succeeds, message is set, so
     * later calls replay instead of fetching again.
     */
    public void loadLuckyBag(final int role) {
        if (StringUtils.isBlank(getLuckBagsWindow().message) && getLuckBagsWindow().bags == null) {
            getLuckBagsWindow().bags = null;
            getLuckBagsWindow().message = null;
            submitNetworkTask("rq-luckybag-value", new HttpTaskBase() {

                @Override
                public void run() {
                    // Without a network the flag is set and no event is posted, leaving the cache
                    // empty so the next call tries again.
                    if (NetworkUtils.isNetworkConnected(PregnancyHomeApp.getContext())) {
                        getLuckBagsWindow().networkError = false;
                        // The day index comes from getLuckBagDay, so the request follows today's
                        // week of the 280-day cycle.
                        int day = getLuckBagDay(Calendar.getInstance());
                        int roleMode = getRoleMode();
                        HttpResult result = mHomeFragmentManager.get().fetchLuckyBag(getHttpHelper(), roleMode, day);
                        if (result != null && result.isSuccess()) {
                            String strResult = result.getResult().toString();
                            if (!TextUtils.isEmpty(strResult)) {
                                try {
                                    // An object reply carries a message; an array reply makes this
                                    // constructor throw, and the catch below then parses the same
                                    // text as the bag list.
                                    JSONObject jsonObject = new JSONObject(strResult);

                                    String msg = jsonObject.optString("message");

                                    // A message equal to the already_signed_in string is cached
                                    // and reported as event 2; any other object goes to
                                    // parseLuckyBags, which cannot read an object as an array and
                                    // leaves bags null before event 9.
                                    if (PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in).equals(msg)) {
                                        getLuckBagsWindow().message = msg;
                                        EventBus.getDefault().post(new LuckyBagEvent(2));
                                    } else {
                                        getLuckBagsWindow().bags = parseLuckyBags(strResult);
                                        EventBus.getDefault().post(new LuckyBagEvent(9));
                                    }
                                } catch (Exception e) {
                                    getLuckBagsWindow().bags = parseLuckyBags(strResult);
                                    EventBus.getDefault().post(new LuckyBagEvent(9));
                                }
                            }
                        }
                    } else {
                        getLuckBagsWindow().networkError = true;
                    }
                }
            });
        } else {
            // Cached path: no request, just the stored bags and message in event 3.
            EventBus.getDefault().post(new LuckyBagEvent(3, getLuckBagsWindow().bags, getLuckBagsWindow().message));
        }
    }

	/**
	 * 关闭
	 */
    public void postCloseFeedback(final int moduleId, final int fromType, final List<CloseFeedBackModel> feedBacks) {
        // Sends only each feedback's id and type as a JSON array; any failure, including a null
        // list, is printed and dropped, and the caller gets no result either way.
        submitNetworkTask("loadPostFeedBackData", new HttpTaskBase() {

            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (CloseFeedBackModel feed : feedBacks) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", feed.id);
                        jsonObject.put("type", feed.type);
                        jsonArray.put(jsonObject);
                    }
                    mHomeFragmentManager.get().postFeedBackData(getHttpHelper(), moduleId, fromType, jsonArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On success the bags are emptied and nulled, then the returned "result" value is added to the
     * current lucky value: 20 stored plus "5" saves and posts 25. Setting message here is what
     * makes the next loadLuckyBag replay instead of fetching.
     */
    public void collectLuckyBag(final int roleMode) {
        submitNetworkTask("user-click-bag", new HttpTaskBase() {
            @Override
            public void run() {
                EmStatus<String> result = mHomeFragmentManager.get().collectLuckyBag(getHttpHelper(), roleMode);
                if (result != null && result.isSuccess()) {
                    getLuckBagsWindow().bags.clear();
                    getLuckBagsWindow().bags = null;
                    String msg = result.getData();
                    if (StringUtils.isBlank(msg)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String update = jsonObject.optString("result");
                        if (!TextUtils.isEmpty(update)) {
                            int val = getLuckyValue() + Integer.valueOf(update);//返还的是新得到的值，我们要算总值
                            setLuckyValue(val);
                            getLuckBagsWindow().message = PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in);
                            EventBus.getDefault().post(new LuckyValueEvent(val));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Drops the popup view after clearing the window's content; the window instance itself is kept
     * for reuse.
     */
    public void resetLuckBagWindow() {
        getLuckBagsWindow().clear();
        getLuckBagsWindow().popupView = null;
    }

    public boolean isLuckBagVisible() {
        return getLuckBagsWindow().isVisible();
    }

    public void showLuckBagWindow(Activity activity, int day, View viewAnchor, TextView textView, View tvToday) {
        getLuckBagsWindow().showDetail(activity, day, viewAnchor, textView, tvToday);
    }

    public void showLuckBagResult(Activity activity, View target) {
        getLuckBagsWindow().showBagsAfterLoad(activity, target);
    }

    public void showLuckBags(List<LuckyBagModel> bags, String alert, Activity activity, View target) {
        getLuckBagsWindow().showBags(bags, alert, activity, target);
    }

    /**
     * The lucky value lives in the stub, not in this controller; collectLuckyBag reads and writes
     * it through these two methods.
     */
    public int getLuckyValue() {
        return getToSeeyouStub().getUserLuckyValue();
    }

    public void setLuckyValue(int value) {
        getToSeeyouStub().setUserLucyValue(value);
    }

    /**
     * Maps today onto a day of a 280-day cycle and returns its week. loopCycle is 280 * 50, a
     * multiple of 280, so for 0 < gap < 280 the result is (280 - gap) / 7: gap 100 gives 13899 %
     * 280 = 179, plus 1 is 180, and 180 / 7 = 25. A gap of 0 or less gives 280 / 7 = 40, and 280
     * or more gives 1 / 7 = 0.
     */
    private int getLuckBagDay(Calendar today) {
        int gap = DateUtils2.daysBetween(today, getYuChanQi());
        int loopCycle = 280 * 50;
        int day = 0;
        if (gap < 280) {
            if (gap <= 0) {
                day = loopCycle - 1;
            } else {
                day = loopCycle - gap - 1;
            }
        } else {
            day = loopCycle;
        }
        day = day % 280;
        day += 1;
        return day % 7 == 0 ? day / 7 : day / 7;
    }

    /**
     * Does nothing unless consumed is true; whenever the request returns a result object, its
     * list, possibly null, is saved as-is.
     */
    public void loadHotSalesData(final boolean consumed) {
        if (consumed) {
            submitNetworkTask("get_hot_sales_data", new HttpTaskBase() {
                @Override
                public void run() {
                    HttpResult<List<HotGoodsDO>> result = mHomeFragmentManager.get().fetchHotGoods(getHttpHelper());// 获取热销数据
                    if (result != null) {
                        List<HotGoodsDO> hotGoodsDOs = result.getResult();
                        mHomeFragmentManager.get().saveHotGoods(hotGoodsDOs);
                    }
                }
            });
        }
    }

    /**
     * The task name carries the page position, so each page's task has its own name; buildHomeData
     * runs with keepEvent false, and its null result after a mode switch posts nothing.
     */
    public void loadHomeData(final Context context, final int roleMode, final HomeDataRequestParam param, final int position,
                             final boolean forceOnline) {
        LogUtil.log("getHomeData===> start and forceOnlineRequest=" + forceOnline);
        submitNetworkTask(StringUtils.concat("rq-home-list-data", param.getPosition()), new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    HomeRefreshEvent event = buildHomeData(context, roleMode, param, position, forceOnline, false);
                    if (event != null) {
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses the JSON source, caches it and turns it into a HomeRefreshEvent. The cache is used
     * only when forceOnline is false and both the page cache and the vote JSON under the current
     * vote token are non-blank; otherwise the page is fetched, a failed fetch falls back to the
     * stored cache, and a good one replaces it.
     */
    public HomeRefreshEvent buildHomeData(final Context context, final int role, final HomeDataRequestParam param, final int position,
                                          final boolean forceOnline, final boolean keepEvent) {
        String cachedJson = null;
        // The key is the mode string followed by the page position, so each mode and page has its
        // own cache entry.
        String key = TextUtils.concat(mHomeFragmentManager.get().getStringByMode(context, role), String.valueOf(param.getPosition())).toString();

        boolean fallback = false;
        boolean online = false;

        /**
         * 数据缓存加载逻辑：
         * 1.如果有离线数据及投票数据，则使用离线数据；
         * 2.否则重新请求网络数据，请求失败时加载上一次的缓存；
         */
        if (!forceOnline) {
            cachedJson = mHomeFragmentManager.get().getCachedJson(context, key);//本地数据缓存
            LogUtil.log("getHomeData===> cachedJson=" + cachedJson);
        }

        // Read even when forceOnline is true; the token it uses is the one last saved by
        // buildVoteKey, buildVoteParam or buildMotherInfoRequest, and uploadVote writes under the
        // same token.
        String voteJson = voteManager.get().getPreference(voteManager.get().getToken());

        if (StringUtils.isBlank(cachedJson) || StringUtils.isBlank(voteJson)) {
            LogUtil.log("getHomeData===> voteJson=" + voteJson);
            // The request sends position + 1, so page 0 is asked for as 1.
            HttpResult result = mHomeFragmentManager.get().fetchHomeData(getHttpHelper(), role, param.getInfo(), param.getPosition() + 1);
            if (result == null || !result.isSuccess()) {
                cachedJson = mHomeFragmentManager.get().getCachedJson(context, key);
                fallback = true;
                LogUtil.log("getHomeData===> 网络请求失败  加载上一次的缓存数据 = " + cachedJson);
            } else {
                online = true;
                cachedJson = String.valueOf(result.getResult());
                mHomeFragmentManager.get().cacheJson(context, key, cachedJson);
                LogUtil.log("getHomeData===> 使用网络新数据" + cachedJson);
            }
        } else {
            LogUtil.log("getHomeData===> 使用首页数据缓存");
        }

        // Whatever JSON was chosen goes through cacheHomeData, including null when neither cache
        // nor network had any.
        PregnancyHomeDataUtil.cacheHomeData(context, cachedJson, param);

        // online tells the parser the JSON is fresh; empty or unparseable JSON returns null and
        // leads to the stored-content branch below.
        HomeRefreshEvent event = parseHomeJson(param, cachedJson, position, online);
        if (event != null) {
            // Kept under the mode asked for, where the pages and the fallback below read it.
            mHomeFragmentManager.get().saveHomeContent(role == 1, param.getPosition(), event.rows, event.dataList);
            event.setConsumed(fallback);
            if (!keepEvent) {
                // After a mode switch the static flag is reset and null returned, so that first
                // result is saved by saveHomeContent above but not posted.
                if (!PregnancyFragment.hasModeChangedToHomeDataRequest) {
                    LogUtil.log("getHomeData===> EventBus post homePagerAdapterEvent");
                } else {
                    PregnancyFragment.hasModeChangedToHomeDataRequest = false;
                    LogUtil.log("getHomeData===> set PregnancyFragment.hasModeChangedToHomeDataRequest false");
                    LogUtil.log("getHomeData===> return");
                    return null;
                }
            }
            return event;
        } else {
            HomeDataHeadMotherWenAnDO word = null;
            HomeDataHeadPregnancyWenAnDO wenAnDO = null;
            fallback = fallback || online;
            LogUtil.log("getHomeData===> EventBus");
            // Without a parsed event the page is rebuilt from the rows and items kept for this
            // mode and position; no head words are attached, and consumed is true whenever a fetch
            // was attempted, failed or not.
            List<List<? extends IHomeData>> row = mHomeFragmentManager.get().getContentList(role == 1, param.getPosition());
            List<IHomeData> items = mHomeFragmentManager.get().getHomeItems(role == 1, param.getPosition());
            // This constructor stores its last argument, position here, as the event's mode, while
            // event.position is taken from param.
            event = new HomeRefreshEvent(row, items, param, word, wenAnDO, position);
            event.setConsumed(fallback);
            return event;
        }

    }

    /**
     * 获取宝宝月龄
     *
     * @param dayGap 在宝宝生日基础上的天数差值
     */
    public String[] getBabyAgeParts(int dayGap) {
        //获取宝宝的生日
        Calendar birthday = getBabyBirthday();
        // Cloned so adding dayGap leaves the birthday Calendar unchanged; the difference comes
        // back as year, month and day strings.
        Calendar clonedBirthday = (Calendar) birthday.clone();
        clonedBirthday.add(Calendar.DAY_OF_YEAR, dayGap);

        int[] differValues = DateFormatUtil.getDifference(birthday, clonedBirthday);
        int year = differValues[0];
        int month = differValues[1];
        int day = differValues[2];
        return new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)};
    }

    /**
     * 获取宝宝月龄
     *
     * @param dayGap 在宝宝生日基础上的天数差值
     */
    public static String getAgeText(int dayGap, Calendar... birthdays) {
    	// The first vararg, if any, is the birthday and extra ones are ignored; with none, the
    	// stub's stored birthday is used.
    	Calendar birthday = null;
    	if (birthdays != null && birthdays.length > 0) {//可指定
    		birthday = birthdays[0];
    	} else {//不指定使用本地默认
    		birthday = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getBabyBirthday();
    	}
    	// Computes the age for the target day and for the day after; comparing the two decides
    	// whether the target day counts as a whole month or year.
    	Calendar calendar = (Calendar) birthday.clone();
    	calendar.add(Calendar.DAY_OF_YEAR, dayGap);
    	int[] in1 = PregnancyCycleUtil.getDateDifference(calendar, birthday);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int[] in2 = PregnancyCycleUtil.getDateDifference(calendar, birthday);
        // Rounds up when tomorrow starts a new month: today [0, 2, 30] with tomorrow [0, 3, 1]
        // becomes [0, 3, 0], shown as months only.
        if (in1[1] + 1 == in2[1] && in2[2] == 1) {//第二天刚好多一个月，当天按满月计算
        	in1[1] += 1;
        	in1[2] = 0;
        }
        // Same for years, checked after the month step: [0, 11, 30] with tomorrow [1, 0, 1] fails
        // the month test, since 11 + 1 is not 0, but becomes [1, 0, 0] here.
        if (in1[0] + 1 == in2[0] && in2[1] == 0 && in2[2] == 1) {//第二天刚好多一岁，当天按满岁计算
        	in1[0] += 1;
        	in1[1] = 0;
        	in1[2] = 0;
        }
        // Zero parts are left out, so [0, 0, 0] gives an empty string.
        String ageText = "";
        if (in1[0] >= 1) {
        	ageText += in1[0] + "岁";
        }
        if (in1[1] >= 1) {
        	ageText += in1[1] + "个月";
        }
        if (in1[2] > 0) {
        	ageText += in1[2] + "天";
        }

        return ageText;
    }

    /**
     * days 0 is read as 280. day is zero-based and becomes one-based after the modulo: 13 gives
     * 14, two whole weeks; 3 gives 4, zero weeks plus 4 days; 9 gives 10, one week plus 3 days.
     */
    public String getWeekText(int day, int days) {
        if (days == 0) {
            days = 280;
        }
        day = day % days;
        day += 1;
        int reminder = day % 7;

        if (reminder == 0) {
            return StringUtils.concat(day / 7, "周");
        } else if (day < 7) {
            return StringUtils.concat("0周+", day, "天");
        } else {
            return StringUtils.concat(day / 7, "周+", reminder, "天");
        }
    }

    @Nullable
    public HomeRefreshEvent parseHomeJson(final HomeDataRequestParam param, final String json, final int position,
                                          final boolean online) {
        // Empty or null JSON returns null, which buildHomeData treats like a parse failure.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            long time = System.currentTimeMillis();
            JSONObject object = new JSONObject(json);
            // A body wrapped in a "data" member is unwrapped by reading the member as a string and
            // parsing it again; an unwrapped body is used directly.
            if (object.has("data")) {
                object = new JSONObject(object.optString("data"));
            }
            List<HomeSortDO> homeSortDOList = JSON.parseArray(object.optString("sort"), HomeSortDO.class);
            // The default module order is used when "sort" is missing, empty, or not parseable
            // into a list.
            if (homeSortDOList == null || homeSortDOList.size() <= 0) {
                homeSortDOList = new ArrayList<>();
                for (String module : DEFAULT_MODULES) {
                    HomeSortDO homeSortDO = new HomeSortDO();
                    homeSortDO.setModule(module);
                    homeSortDOList.add(homeSortDO);
                }
            } else {
                // For role 3 a parenting_word module is appended at the end when the server order
                // lacks one; the default order above gets no such entry. The role here comes from
                // RoleModeUtil, not from getRoleMode.
                if (RoleModeUtil.getRoleMode() == 3) {
                    int index = -1;
                    int size = homeSortDOList.size();
                    for (int i = 0; i < size; i++) {
                        if (homeSortDOList.get(i) != null && "parenting_word".equals(homeSortDOList.get(i).getModule())) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        HomeSortDO homeSortDO = new HomeSortDO();
                        homeSortDO.setModule("parenting_word");
                        homeSortDOList.add(homeSortDO);
                    }
                }
            }
            // Any exception here or inside parseHomeData is printed and turned into null.
            HomeRefreshEvent event = parseHomeData(param, object, position, online, homeSortDOList);
            time = System.currentTimeMillis() - time;
            LogUtil.log("getHomeData===> 数据解析耗时：" + time);
            return event;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The base class builds the rows; a malformed pregnancy_wenan value throws out of Gson into
     * the catch in parseHomeJson, which then drops the whole page.
     */
    @Override
    public HomeRefreshEvent parseHomeData(HomeDataRequestParam param, JSONObject object, int position, boolean online, List<HomeSortDO> homeSortDOList) throws Exception {
        HomeRefreshEvent event = super.parseHomeData(param, object, position, online, homeSortDOList);
        // The pregnant day's head: the baby's height, weight and the day's words.
        if (object.has("pregnancy_wenan")) {
            event.wenAnDO = new Gson().fromJson(object.optString("pregnancy_wenan"), HomeDataHeadPregnancyWenAnDO.class);
        }
        return event;
    }

    /**
     * The request info of the pregnant page of a day (the due date is day 280): the day of the
     * pregnancy, as the home's data is asked for. The page count and today's flag change nothing in it.
     */
    public String formatDayTitle(int range, Calendar day, boolean isToday) {
        // A day 30 days before getYuChanQi gives 280 - 30, so "pregnancy_info=250"; a day after
        // that date gives a number above 280.
        return StringUtils.concat("pregnancy_info=", 280 - DateUtils2.daysBetween(day, getYuChanQi()));
    }


    // 请求热门搜索关键词
    public void requestGlobalSearchKeywords() {
        // The stage code is computed when the task runs, from the role mode held by
        // HomeFragmentManager.
        submitNetworkTask("requestPopularKeyWords ", new HttpTaskBase() {
            @Override
            public void run() {
                mGlobalSearchManager.get().requestSearchKeywords(getHttpHelper(), getSearchPositionCode());
            }
        });
    }

    /**
     * 热门搜索使用的阶段编码
     */
    private int getSearchPositionCode() {
        PregnancyCycleUtil cycleUtil = PregnancyCycleUtil.getInstance();
        int roleMode = mHomeFragmentManager.get().getRoleMode();
        // 12 survives only for role 3 with a baby over 36 months; role 1 maps stages 101 to 103
        // onto 1 to 3 and anything else onto 4, while role 2 and unknown roles get 4.
        int code = 12;
        switch (roleMode) {
            case 1:
                code = DisplayUtils.getPregnancyStage(Calendar.getInstance(), getYuChanQi());
                switch (code) {
                    case 101:
                        code = 1;
                        break;
                    case 102:
                        code = 2;
                        break;
                    case 103:
                        code = 3;
                        break;
                    default:
                        code = 4;
                        break;
                }
                break;
            case 3:
                // Month counts up to 6 map to 9, 7 to 12 map to 10, and 13 to 36 map to 11.
                int months = cycleUtil.getMonthsBetween(Calendar.getInstance(), getBabyBirthday());
                if (months <= 6) {
                    code = 9;
                } else if (months <= 12) {
                    code = 10;
                } else if (months <= 36) {
                    code = 11;
                }
                break;
            case 2:
                code = 4;
                break;
            default:
                code = 4;
                break;
        }

        return code;
    }

    /**
     * The key is status + 8, a comma, index + 1 and "&evote": status 1 with index 9 gives
     * "9,10&evote". Saving it as the vote token decides which cached vote JSON buildHomeData and
     * uploadVote use next.
     */
    public String buildVoteKey() {
        PregnancyCycleUtil cycleUtil = PregnancyCycleUtil.getInstance();
        StatusModel model = cycleUtil.getStatusAndIndex(Calendar.getInstance(), getPeriodCircle(), getPeriodDuration(), getLastPeriodStartFormatCalendar());
        int status = model.status + 8;// 状态值
        int index = model.index + 1;// 天数
        String key = StringUtils.concat(status, ",", index, "&evote");
        voteManager.get().saveToken(key);

        return key;
    }

    public String buildVoteParam(int dayGap, Calendar birthday, boolean saveToken) {
        // days is the absolute gap between getYuChanQi and birthday, and info is dayGap - days +
        // 1: dayGap 300 with a 10-day gap gives "291".
        int days = Math.abs(DateUtils2.daysBetween(getYuChanQi(), birthday));
        String info = String.valueOf(dayGap - days + 1);
        // Only with saveToken does the value get the "&evote" suffix and become the current vote
        // token.
        if (saveToken) {
            info = StringUtils.concat(info, "&evote");
            voteManager.get().saveToken(info);
        }
        return info;
    }

    /**
     * @param smart 是否追加 is_parenting_page 参数
     */
    public ModelDataForMotherInfoRequest buildMotherInfoRequest(int dayGap, boolean saveToken, boolean smart) {
        // The birthday plus dayGap is the target day; parenting_info counts it from 1, so dayGap 0
        // gives "1" when daysBetween returns 0 for the same day.
        Calendar birthday = getBabyBirthday();
        Calendar day = (Calendar) birthday.clone();
        day.add(Calendar.DAY_OF_YEAR, dayGap);
        int[] age = PregnancyCycleUtil.getDateDifference(day, birthday);
        ModelDataForMotherInfoRequest json = new ModelDataForMotherInfoRequest();
        json.parenting_info = String.valueOf(DateUtils2.daysBetween(birthday, day) + 1);
        json.age = age;
        // For day count 31 and age [0, 1, 0] this yields
        // parenting_info=31&parenting_year=0&month_of_year=1&day_of_month=0.
        json.info = StringUtils.concat("parenting_info", "=", json.parenting_info, "&parenting_year", "=", json.age[0], "&month_of_year",
                "=", json.age[1], "&day_of_month", "=", json.age[2]);
        // The page flag is appended before "&evote", so when smart is true a saved token includes
        // it.
        if (smart) {
            json.info = StringUtils.concat(json.info, "&is_parenting_page=1");
        }
        if (saveToken) {
            json.info = StringUtils.concat(json.info, "&evote");
            voteManager.get().saveToken(json.info);
        }
        return json;
    }

    private final int newsChannelId = 62;
    private final int defaultPage = 1;

    /**
     * Filled by loadCommunityTopics on a worker thread and returned as-is by getCommunityFeeds, so
     * callers holding the list see later changes.
     */
    private List<ModeCommunityFeedModel> communityFeeds = new ArrayList<>();

    public List<ModeCommunityFeedModel> getCommunityFeeds() {
        return communityFeeds;
    }

    public void clearCommunityFeeds() {
        communityFeeds.clear();
    }

    /**
     * A PREV load with no Handler; results arrive only as a TopicFeedsEvent.
     */
    public void loadPreviousPage() {
        loadCommunity(Direction.PREV);
    }

    /**
     * initReadableData runs before markAsRead, the same order loadCommunityTopics uses before
     * isRead, so both sides compare the same readable data. A null readable does nothing.
     */
    public void markReadable(final ReadableDO readable) {
        submitLocalTask("reader_set_read", new Runnable() {
            @Override
            public void run() {
                if (readable != null) {
                    readable.initReadableData();
                    mReaderManager.get().markAsRead(readable);
                }
            }
        });
    }

    public void loadCommunity(Direction direction) {
        loadCommunityTopics(direction, null);
    }

    /**
     * Pages the community feed from the updated_date of an item already held: PREV reads near the
     * front, other directions read the last item, and an empty list sends "0". Results are marked
     * read or unread, merged into communityFeeds, then reported to the optional Handler and as a
     * TopicFeedsEvent.
     */
    public void loadCommunityTopics(final Direction direction, final Handler handler) {
        submitNetworkTask("request-homepage-topics", new HttpTaskBase() {
            @Override
            public void run() {
                List<ModeCommunityFeedModel> topics = null;
                String updatedDate;
                // PREV pages are keyed on the second item when there is one, because index 0 holds the
                // FeedReadableModel title bar that a previous PREV load put at the front.
                if (communityFeeds.size() > 0) {
                    if (direction == Direction.PREV) {
                        updatedDate = communityFeeds.get(communityFeeds.size() > 1 ? 1 : 0).updated_date;
                    } else {
                        updatedDate = communityFeeds.get(communityFeeds.size() - 1).updated_date;
                    }
                } else {
                    updatedDate = String.valueOf(0);
                }
                String alerat_date = null;
                String recommend_date = null;
                // Role 1 sends the getYuChanQi date and index 2 of the gestation info; other roles
                // send the birthday and no recommend date.
                if (getRoleMode() == 1) {// 是否是孕期模式
                    alerat_date = DateUtils2.formatDate(getYuChanQi());
                    recommend_date = String.valueOf(PregnancyCycleUtil.getGestationWeekInfo(getYuChanQi())[2]);
                } else {
                    alerat_date = DateUtils2.formatDate(getBabyBirthday());
                }
                ModeCommunityHomeModel response = mHomeFeedsManager.get().fetchCommunityHome(getHttpHelper(), updatedDate, direction,
                        alerat_date, recommend_date, getRoleMode());
                // A null response or null topic list leaves communityFeeds untouched and reports
                // null topics with arg1 0.
                if (response != null && response.topics != null) {
                    topics = response.topics;
                    for (ModeCommunityFeedModel modeCommunityHomeModel : topics) {
                        modeCommunityHomeModel.initReadableData();
                        boolean isRead = mReaderManager.get().isRead(modeCommunityHomeModel);
                        modeCommunityHomeModel.is_read = isRead;
                    }

                    if (direction == Direction.PREV) {
                        // 从集合中移除以前已有的数据体类型
                        for (int i = 0; i < communityFeeds.size(); i++) {
                            if (communityFeeds.get(i).getDataType() == 17) {
                                communityFeeds.remove(i);
                            }
                            if (communityFeeds.get(i).getDataType() == 15) {
                                communityFeeds.remove(i);
                            }
                            communityFeeds.get(i).setExposure(false);
                        }
                        // 往社区数据集合添加数据体类型
                        if (communityFeeds.size() > 0 && topics != null && topics.size() > 0) {
                            FeedReadableModel timeTop = new FeedReadableModel();
                            communityFeeds.add(0, timeTop);
                        }
                        // topics is non-null here and in the loop above, as the response check
                        // requires a topic list.
                        communityFeeds.addAll(0, topics);
                        if (topics != null && topics.size() > 0) {
                            FeedReadableModel titleBar = new FeedReadableModel(15);
                            communityFeeds.add(0, titleBar);
                        }
                    } else {
                        // Other directions append at the end without any marker items.
                        communityFeeds.addAll(topics);
                    }
                }
                // The Handler gets a message with what set to 953 before the EventBus post below.
                if (handler != null) {
                    Message message = new Message();
                    message.what = 953;
                    // arg1 carries the count of topics received, or 0 when there was no topic list.
                    message.arg1 = topics != null ? topics.size() : 0;
                    handler.sendMessage(message);
                }
                // Posted on every run, carrying the updatedDate cursor that was sent with the
                // request.
                EventBus.getDefault().post(new TopicFeedsEvent(topics, direction, updatedDate));
            }
        });
    }


    /**
     * 宝宝特殊日子的类型
     *
     * @param myCalendar
     * @return 0，2，3，4，5，6
     */
    private int getSpecialDayType(Calendar myCalendar) {
        Calendar bir = getBabyBirthday();
        int type = 0;
        if (DateUtils2.formatDate(myCalendar).equals(DateUtils2.formatDate(bir))) {//生日当天
            type = 2;
            return type;
        }
        if (myCalendar.get(Calendar.DAY_OF_MONTH) == bir.get(Calendar.DAY_OF_MONTH) && DateUtils2.daysBetween(bir,
                myCalendar) <= 31) {//满月这天
            type = 3;
            return type;
        }
        if (DateUtils2.daysBetween(bir, myCalendar) + 1 == 100) {//宝宝百天
            type = 4;
            return type;
        }
        if (myCalendar.get(Calendar.DAY_OF_MONTH) == bir.get(Calendar.DAY_OF_MONTH) && myCalendar.get(Calendar.MONTH) == bir.get(Calendar.MONTH)) {//周岁
            type = 5;
            return type;
        }
        if (myCalendar.get(Calendar.DAY_OF_MONTH) == 1 && myCalendar.get(Calendar.MONTH) == Calendar.JUNE) {//儿童节
            type = 6;
            return type;
        }
        return type;
    }

    /**
     * The event is built with success true whatever the upload returns, so the outcome must be
     * read from the status it carries. The file path goes into the event's key field and key into
     * value.
     */
    public void uploadBabyPic(final String filePath, final String key, final LoaderImageView image) {
        submitNetworkTask("upload_baby_pic", new HttpTaskBase() {

            @Override
            public void run() {
                EmStatus<String> status = mHomeFragmentManager.get().uploadPic(getHttpHelper(), filePath);
                EventBus.getDefault().post(new HomeRefreshEvent(filePath, key, image, status, true));
            }
        });
    }

    /**
     * Here success reflects the postPicUrl result, and no status is attached.
     */
    public void postBabyPicUrl(final String url, final String key, final LoaderImageView image, final String picUrl) {
        submitNetworkTask("post_baby_pic_url_to_server", new HttpTaskBase() {

            @Override
            public void run() {
                if (mHomeFragmentManager.get().postPicUrl(getHttpHelper(), picUrl).isSuccess()) {
                    EventBus.getDefault().post(new HomeRefreshEvent(url, key, image, null, true));
                } else {
                    EventBus.getDefault().post(new HomeRefreshEvent(url, key, image, null, false));
                }
            }
        });
    }

    /**
     * topics is null when the request returned no list; updatedDate is the cursor the request
     * sent.
     */
    public static class TopicFeedsEvent {

        public List<ModeCommunityFeedModel> topics;
        public Direction direction;
        public String updatedDate;

        public TopicFeedsEvent(List<ModeCommunityFeedModel> topics, Direction direction, String updatedDate) {
            this.topics = topics;
            this.direction = direction;
            this.updatedDate = updatedDate;
        }
    }

    /**
     * Carries no data; requestRefresh posts it as a bare signal.
     */
    public static class RefreshRequestEvent {

    }

    /**
     * One event class for three posts, each with its own constructor: page data from
     * buildHomeData, baby data with an index, and picture results from uploadBabyPic and
     * postBabyPicUrl. Fields the chosen constructor does not set keep Java defaults.
     */
    public static class HomeRefreshEvent {
        public static final int TYPE_ONE = 3;
        public static final int TYPE_TWO = 4;
        public static final int TYPE_THREE = 5;
        public List<List<? extends IHomeData>> rows;
        public List<IHomeData> dataList;
        public HomeDataRequestParam param;
        public HomeBabyDataDO babyData;
        public int babyIndex;
        public HomeDataHeadMotherWenAnDO word;
        public HomeDataHeadPregnancyWenAnDO wenAnDO;
        /**
         * Set by buildHomeData: true after a failed fetch forced the cache, or when the page was
         * rebuilt from stored content after a fetch attempt.
         */
        private boolean consumed = false;
        public int position;
        public String key;
        public String value;
        public LoaderImageView image;
        public EmStatus<String> result;
        public boolean success;
        public boolean pendingUpdate;
        public int mode;

        public boolean isConsumed() {
            return consumed;
        }

        public void setConsumed(boolean consumed) {
            this.consumed = consumed;
        }

        /**
         * position is copied from param, so param must be non-null; the last argument is stored as
         * mode.
         */
        public HomeRefreshEvent(List<List<? extends IHomeData>> rows, List<IHomeData> dataList, HomeDataRequestParam param,
                                HomeDataHeadMotherWenAnDO word, HomeDataHeadPregnancyWenAnDO wenAnDO, int mode) {
            this.rows = rows;
            this.dataList = dataList;
            this.param = param;
            this.word = word;
            this.wenAnDO = wenAnDO;
            this.mode = mode;
            this.position = param.getPosition();
        }

        /**
         * Used for baby data only; rows, param and position stay unset.
         */
        public HomeRefreshEvent(HomeBabyDataDO babyData, int babyIndex) {
            this.babyData = babyData;
            this.babyIndex = babyIndex;
        }


        public HomeRefreshEvent(String key, String value, LoaderImageView image,
                                EmStatus<String> result, boolean success) {
            this.key = key;
            this.value = value;
            this.image = image;
            this.result = result;
            this.success = success;
        }

        /**
         * Returns an empty string rather than null when no word is set, as in the stored-content
         * path of buildHomeData.
         */
        public String getWord() {
            if (word != null) {
                return word.getWord();
            }
            return "";
        }
    }

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }

    /**
     * The constructor takes tabType first, then position and selected.
     */
    public static class TabSelectedEvent {
        public int position;
        public boolean selected;
        public int tabType;

        public TabSelectedEvent(int tabType, int position, boolean selected) {
            this.position = position;
            this.tabType = tabType;
            this.selected = selected;
        }
    }

    /**
     * Falls back to the hot_sales string resource when the stub's title is blank.
     */
    public String getHotSalesTitle() {
        String hotSalesTitle = getToSeeyouStub().getHotSalesTitle();
        if (StringUtils.isBlank(hotSalesTitle)) {
            return PregnancyHomeApp.getContext().getResources().getString(R.string.hot_sales);
        }
        return hotSalesTitle;
    }

    @Override
    public boolean isShowHotSales() {
        return getToSeeyouStub().getShowHotSales();
    }

    /**
     * The stored value defaults to -1, which no day of year matches, so this is false until
     * today's day of year is stored under that key.
     */
    public boolean isLuckyFlowerAnimationToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == FileStoreProxy.getInt("luckyFlower_animation_time", -1);
    }


    /**********************************************
     * 好习惯
     ******************************************************/
    public void checkGoodHabit() {
        // Three cases: no local habit, or one bound to another user, rebuilds the database from
        // assets; otherwise the current user's habits are uploaded again so earlier failed uploads
        // are retried. needHabitRefresh tests the same two conditions.
        GoodHabitDO ghdo = mHomeFragmentManager.get().getCurrentHabit();
        if (ghdo == null) {
            //本地没有任何数据，刷新数据库
            refreshHabitDatabase();
        } else {
            //本地有数据，在用户帐号变化的时候，刷新数据库
            if (getUserId() != ghdo.getUserId()) {
                refreshHabitDatabase();
            } else {
                //本地有数据，在用户上传失败的时候，重新上传一遍
                uploadGoodHabits(false);
            }
        }
    }

    //读取assets/goodhabit.wa文件，存入好习惯数据库，userId用来与本地数据绑定，区分其他用户的数据
    private void loadGoodHabitFromAssets(final long userId) {
        // Every record is collected first and saved after the loop, so one bad record, such as a
        // non-integer column, logs the error and saves nothing.
        try {
            //初始更新时间使用当前的时间戳
            String initTime = StringUtils.concat(Calendar.getInstance().getTimeInMillis());
            List<GoodHabitDO> temp = new ArrayList<>();
            InputStream is = PregnancyHomeApp.getContext().getAssets().open("goodhabit.wa");
            // The asset is decoded as GBK; reading it with another charset would garble text
            // columns 3 and 5.
            CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
            while (reader.readRecord()) {
                String[] row = reader.getValues();
                // Columns 0, 1, 2, 4 and 6 must be integers and 3 and 5 are text; the other
                // arguments are fixed values plus initTime, which is in milliseconds, unlike the
                // second-based times written by uploadGoodHabit and saveHabitList.
                GoodHabitDO ghdo = new GoodHabitDO(
                        Integer.valueOf(row[0]),
                        Integer.valueOf(row[1]),
                        Integer.valueOf(row[2]),
                        row[3],
                        Integer.valueOf(row[4]),
                        row[5],
                        Integer.valueOf(row[6]),
                        false,
                        initTime,
                        false,
                        true
                );
                // Binding the user id is what lets checkGoodHabit and needHabitRefresh detect an
                // account change.
                ghdo.setUserId(userId);
                temp.add(ghdo);
            }
            reader.close();
            //保存到数据库
            mHomeFragmentManager.get().saveGoodHabits(temp);
        } catch (Exception e) {
            LogUtil.log(e.getLocalizedMessage());
        }
    }

    //上传好习惯，只有上传成功，才会修改本地的alreadyUpload = true。
    public void uploadGoodHabits(final boolean uploadAll) {
        // Uploads all of the current user's habits in one request; an empty set returns early, and
        // only a successful result marks them uploaded and saves them back, so failed rows stay as
        // stored.
        submitNetworkTask("upload_good_habit_list", new HttpTaskBase() {
            @Override
            public void run() {
                List<GoodHabitDO> alreadyHabits = mHomeFragmentManager.get().getGoodHabitsByUser(getUserId());
                //没有数据则跳出
                if (alreadyHabits == null || alreadyHabits.size() == 0) {
                    return;
                }
                HttpResult result = mHomeFragmentManager.get().uploadGoodHabits(getHttpHelper(), alreadyHabits);
                if (result != null && result.isSuccess()) {
                    for (GoodHabitDO ghdo : alreadyHabits) {
                        ghdo.setAlreadyUpload(true);
                    }
                    mHomeFragmentManager.get().saveGoodHabits(alreadyHabits);
                }

            }
        });
    }

    public void uploadGoodHabit(final HomeDataHabitDO habit) {
        submitNetworkTask("upload_good_habit", new HttpTaskBase() {
            @Override
            public void run() {
                // Looks up the stored habit by user and id; nothing happens when none matches.
                GoodHabitDO ghdo = mHomeFragmentManager.get().getGoodHabit(getUserId(), habit.getId());
                if (ghdo != null) {
                    long time = Calendar.getInstance().getTimeInMillis();
                    // Divided by 1000 so updatedDate holds seconds.
                    time /= 1000;//秒级时间戳
                    ghdo.setContent(habit.getContent());
                    ghdo.setIsFinish(habit.getIs_active() == 1);
                    ghdo.setUpdatedDate(time + "");
                    // Marked not uploaded before the request and flipped to true only on success;
                    // the save below runs either way, so a failed upload is kept locally for the
                    // retry in checkGoodHabit.
                    ghdo.setAlreadyUpload(false);

                    //上传数据到服务器
                    List<GoodHabitDO> ghdolist = new ArrayList<>();
                    ghdolist.add(ghdo);
                    HttpResult result = mHomeFragmentManager.get().uploadGoodHabits(getHttpHelper(), ghdolist);
                    if (result != null && result.isSuccess()) {
                        for (GoodHabitDO ghdoo : ghdolist) {
                            ghdoo.setAlreadyUpload(true);
                        }
                    }
                    //保存数据到数据库
                    mHomeFragmentManager.get().saveGoodHabits(ghdolist);
                }
            }
        });
    }

    //判断数据库信息需要更新的条件
    public boolean needHabitRefresh() {
        // True with no habit stored or with one bound to another user, the same test
        // checkGoodHabit uses.
        GoodHabitDO ghdo = mHomeFragmentManager.get().getCurrentHabit();
        if (ghdo == null) {
            return true;
        } else if (ghdo.getUserId() != getUserId()) {
            return true;
        }
        return false;
    }

    /**
     * Runs as a local task: the table is cleared first and then refilled from assets for the
     * current user, so an earlier account's habits do not remain.
     */
    public void refreshHabitDatabase() {
        submitLocalTask("refresh_habit_database", new Runnable() {
            @Override
            public void run() {
                //刷新数据库，把assets文件夹下的原始数据初始化到数据库
                mHomeFragmentManager.get().clearHabits();
                loadGoodHabitFromAssets(getUserId());
            }
        });
    }

    /**
     * Index 0 holds a one-element marker with the index the lines were loaded for; the rest are
     * CSV rows whose first column is the text shown.
     */
    private ArrayList<String[]> toastMessages = new ArrayList<>();

    /**
     * 随机显示一条好习惯提示语
     */
    public void loadToastMessage(int index) {
        // Loading, picking and removing all happen under one lock on the list.
        synchronized (toastMessages) {
            // Reloads when only the marker or nothing is left, or when the marker holds a
            // different index, so a new index always starts from the full asset.
            if (toastMessages == null || toastMessages.size() <= 1 || !String.valueOf(index).equals(toastMessages.get(0)[0])) {
                try {
                    toastMessages.clear();
                    //读取提示语
                    InputStream is = PregnancyHomeApp.getContext().getAssets().open("goodhabit_toast.wa");
                    CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
                    //在数组第一个位置添加判断用的信息
                    String[] m = new String[1];
                    m[0] = String.valueOf(index);
                    toastMessages.add(m);
                    while (reader.readRecord()) {
                        String[] row = reader.getValues();
                        toastMessages.add(row);
                    }
                    reader.close();
                } catch (Exception e) {
                    LogUtil.log(e.getLocalizedMessage());
                }
            }
            Random r = new Random();
            // Picks among indexes 1 to size - 1: with four lines after the marker, nextInt(4)
            // gives 0 to 3 and adding 1 gives 1 to 4. The shown line is removed, so lines do not
            // repeat until the list runs down to the marker and reloads.
            int first = r.nextInt(toastMessages.size() - 1);//提示语从下标1开始
            ToastUtils.showToast(PregnancyHomeApp.getContext(), toastMessages.get(first + 1)[0]);
            toastMessages.remove(first + 1);
        }
    }

    /**
     * Copies content, link and finish state from the server list onto the stored habits with the
     * same gestation_info, matching by id, and saves them all; nothing is saved when no stored
     * habits come back.
     */
    public void saveHabitList(final HomeDataGoodHabitListDO homeDataGoodHabitListDO) {
        submitLocalTask("save_homeDataGoodHabitListDO", new Runnable() {
            @Override
            public void run() {
                List<HomeDataHabitDO> list = homeDataGoodHabitListDO.getList();
                List<GoodHabitDO> gdo = mHomeFragmentManager.get().getGoodHabitsByGestation(homeDataGoodHabitListDO
                        .getGestation_info());
                if (gdo != null) {
                    // The first ten digits of the millisecond time, which for current times equal
                    // the seconds value uploadGoodHabit writes.
                    String time = String.valueOf(Calendar.getInstance().getTimeInMillis()).substring(0, 10);
                    for (HomeDataHabitDO hd : list) {
                        for (GoodHabitDO gd : gdo) {
                            if (hd.getId() == gd.getId()) {
                                gd.setContent(hd.getContent());
                                gd.setLinkType(hd.getLink_type());
                                gd.setLinkValue(hd.getLink_value());
                                gd.setIsFinish(hd.getIs_active() == 1);
                                gd.setUpdatedDate(time);
                            }
                        }
                    }
                    mHomeFragmentManager.get().saveGoodHabits(gdo);
                }
            }
        });
    }

    //处理链接跳转
    public void handleHabitLink(HomeDataHabitDO habit) {
        //处理跳转
        if (habit != null) {
            // Only link types 1 to 5 open a screen; other values, and a null habit, do nothing.
            switch (habit.getLink_type()) {
                case 1://产检
                    getToToolStub().goAntenatalCareActivity(PregnancyHomeApp.getContext(), (int) habit.getTimes(), null, 0);
                    break;
                case 2://食物库
                    getToToolStub().goCanEatHomeActivity(PregnancyHomeApp.getContext(), null, false, null);
                    break;
                case 3://注意事项
                    getToToolStub().goCanDoHomeActivity(PregnancyHomeApp.getContext(), null, false, null);
                    break;
                case 4://相册
                    // Passes the day number 280 minus the days until getYuChanQi, the same count
                    // formatDayTitle sends.
                    TimeAlbumActivity.enterActivity(PregnancyHomeApp.getContext(),
                            280 - DateUtils2.daysBetween(Calendar.getInstance(), getYuChanQi()), "", 0, "", "");
                    break;
                case 5: {//网页
                    WebViewParams params = WebViewParams.newBuilder().withUrl(habit.getLink_value()).withTitle("")
                            .withUseWebTitle(true).withIgnoreNight(true).withRefresh(false).build();
                    WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), params);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the choice, stores the vote JSON under the current token whatever the upload
     * returned, and posts VoteEvent -1; that stored JSON is what lets buildHomeData use its page
     * cache next time.
     */
    public void uploadVote(final VoteDO vote) {
        //网络请求，提交用户选择
        submitNetworkTask("voteRequest", new HttpTaskBase() {
            @Override
            public void run() {
                voteManager.get().uploadVote(getHttpHelper(), vote.getEv_info().getEv_id(), vote.getEv_info().getEvo_id());
                //保存到缓存
                voteManager.get().savePreference(voteManager.get().getToken(), JSON.toJSONString(vote));
                //更新界面
                EventBus.getDefault().post(new VoteEvent(-1, vote));
            }
        });
    }


    public void requestRefresh() {
        EventBus.getDefault().post(new RefreshRequestEvent());
    }


    /**
     * Posts at most once per setKeywordExposureEnabled(true): the flag is checked here and cleared
     * in the task before the post.
     */
    public void exposeSearchKeywords(final List<String> keywords) {
        if (!keywordExposureEnabled) {
            return;
        }
        submitNetworkTask("home_search_keywords_show", new HttpTaskBase() {

            @Override
            public void run() {
                String[] words = new String[keywords.size()];
                keywords.toArray(words);
                keywordExposureEnabled = false;
                mOblatiaStatisticalManager.get().postSearchKeywords(getHttpHelper(), words);
            }
        });
    }

    public int getBabyGender() {
        return getToSeeyouStub().getBabyGender();
    }

    public boolean isNightMode() {
        return getToSeeyouStub().isNightMode();
    }

    /**
     * Loads the asset table into the manager when no sizes are stored yet, then looks the day up.
     */
    public HomeBabyDataDO getBabySize(int day) {
        if (!mHomeFragmentManager.get().hasBabySizes()) {
            loadBabySizeFromAssets();
        }
        HomeBabyDataDO dayBabyData = mHomeFragmentManager.get().getBabySizeByDay(day);
        return dayBabyData;
    }

    /**
     * Parses babysize.wa as GBK CSV: column 0 is the integer day and columns 1 to 8 hold boy and
     * girl height and weight maxima and minima as text. Saving happens after the loop, so a
     * failing record leaves nothing saved.
     */
    private void loadBabySizeFromAssets() {
        try {
            List<HomeBabyDataDO> babyDatas = new ArrayList<>();
            InputStream is = PregnancyHomeApp.getContext().getAssets().open("babysize.wa");
            CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
            while (reader.readRecord()) {
                String[] row = reader.getValues();
                HomeBabyDataDO babyData = new HomeBabyDataDO();
                babyData.setBabyDay(Integer.valueOf((row[0])));
                babyData.setBoyHeightMax(row[1]);
                babyData.setBoyHeightMin(row[2]);
                babyData.setGirlHeightMax(row[3]);
                babyData.setGirlHeightMin(row[4]);
                babyData.setBoyWeightMax(row[5]);
                babyData.setBoyWeightMin(row[6]);
                babyData.setGirlWeightMax(row[7]);
                babyData.setGirlWeightMin(row[8]);
                babyDatas.add(babyData);
            }
            reader.close();
            mHomeFragmentManager.get().saveBabySizes(babyDatas);
        } catch (Exception e) {
            LogUtil.log(e.getLocalizedMessage());
        }
    }

    /**
     * Set through setKeywordExposureEnabled and cleared by the first exposeSearchKeywords task
     * that runs.
     */
    private boolean keywordExposureEnabled;

    public void setKeywordExposureEnabled(boolean enabled) {
        keywordExposureEnabled = enabled;
    }

    /**
     * Posted by loadAssistantExPaCount with the count from getPaCount.
     */
    public static class AssistantExPaCountEvent {
        public int count;

        public AssistantExPaCountEvent(int count) {
            this.count = count;
        }
    }

    /**
     * A list is null when the response had no matching item, and both are null after a failed
     * request.
     */
    public static class MediaListEvent {
        public int position;
        public List<YbbHomeMediaData> storyList;
        public List<YbbHomeMediaData> musicList;

        public MediaListEvent(int position, List<YbbHomeMediaData> storyList, List<YbbHomeMediaData> musicList) {
            this.position = position;
            this.storyList = storyList;
            this.musicList = musicList;
        }
    }

    /**
     * Fills the title format with the text for the stored gender: 1 boy, 2 girl, anything else the
     * no-data string.
     */
    public String getWeightTitle(Context context) {
        return context.getString(R.string.home_mother_baby_weight_title, getBabySexText(context, getBabyGender()));
    }

    public String getHeightTitle(Context context) {
        return context.getString(R.string.home_mother_baby_height_title, getBabySexText(context, getBabyGender()));
    }

    private String getBabySexText(Context context, int gender) {
        if (gender == 1) {
            return context.getString(R.string.baby_sex_boy);
        } else if (gender == 2) {
            return context.getString(R.string.baby_sex_girl);
        } else {
            return context.getString(R.string.baby_sex_no_data);
        }
    }

    /**
     * Clamps the day count to 0..294 before dividing: 70 days left gives 210 / 7 = 30, and 20 days
     * past getYuChanQi gives 300, clamped to 294, so 42.
     */
    public int getPregnancyWeekIndex() {
        Calendar today = Calendar.getInstance();
        Calendar due = getYuChanQi();
        int gap = DateUtils2.daysBetween(today, due);
        gap = 280 - gap;// 离预产期的天数
        if (gap < 0) {
            gap = 0;
        } else if (gap > 280 + 14) {
            gap = 280 + 14;
        }
        return gap / 7;
    }

    /**
     * day 280 is the given date itself and day 266 is 14 days before it; the input Calendar is
     * cloned, not moved.
     */
    public Calendar getDateForDayOffset(final int day, final Calendar duDate) {
        Calendar rs = (Calendar) duDate.clone();
        rs.add(Calendar.DAY_OF_YEAR, day - 280);
        return rs;
    }


    /**
     * Runs in a local task and passes the list on only when it is non-null.
     */
    public void handleTasks(final ArrayList<HomeDataTaskDO> homeDataTaskDOs) {
        submitLocalTask("handle_task", new Runnable() {
            @Override
            public void run() {
                if (homeDataTaskDOs != null) {
                    getToToolStub().dealPregnancyTaskData(homeDataTaskDOs);
                }
            }
        });
    }

    /**
     * Requests media only when shouldShowHomeMedia holds, at least one panel lacks current media
     * and the role is 1 or 3; page position + 1 is sent.
     */
    public void loadHomeMedia(final int position) {
        if (shouldShowHomeMedia() && (!MusicPanel.hasCurrentMedia() || !StoryPanel.hasCurrentMedia())) {
            final int roleMode = getRoleMode();
            if (roleMode != 1 && roleMode != 3) {
                return;
            }
            submitNetworkTask("request_home_media", new HttpTaskBase() {
                @Override
                public void run() {
                    HttpResult result = mMediaManager.get().searchTracks(getHttpHelper(), position + 1, roleMode);
                    HomeMediaModel homeMediaModel = null;
                    if (result != null && result.isSuccess()) {
                        try {
                            homeMediaModel = JSON.parseObject(result.getResult().toString(), HomeMediaModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    List<YbbHomeMediaData> storyList = null;
                    List<YbbHomeMediaData> musicList = null;
                    if (homeMediaModel != null && homeMediaModel.getMediaList() != null) {
                        for (YbbHomeMediaData mediaList : homeMediaModel.getMediaList()) {
                            if (mediaList.dimensions != null) {
                                for (MediaDimensionDO mediaDimensionDO : mediaList.dimensions) {
                                    // Items are sorted by their dimension 324: "gs" goes to the
                                    // story list and "yy" to the music list, and other dimensions
                                    // and values are ignored.
                                    if (mediaDimensionDO.dim_id == 324) {
                                        if ("gs".equals(mediaDimensionDO.dim_value)) {
                                            if (storyList == null) {
                                                storyList = new ArrayList<>();
                                            }
                                            storyList.add(mediaList);
                                        } else if ("yy".equals(mediaDimensionDO.dim_value)) {
                                            if (musicList == null) {
                                                musicList = new ArrayList<>();
                                            }
                                            musicList.add(mediaList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Posted even after a failed request, with null lists, so the listener gets a
                    // reply for this position.
                    EventBus.getDefault().post(new MediaListEvent(position, storyList, musicList));
                }
            });
        }
    }

    public boolean shouldShowHomeMedia() {
        return getToSeeyouStub().showHomeMedia();
    }

    public String getQuickEntryTitle(Context context) {
        return context.getString(R.string.home_title_quick_entry);
    }

    /** The name of the baby the user last visited, blank when none. */
    public String getBabyName() {
        return BabyCirclePrefs.getInstance(AppContext.getContext()).getLastVisitedBabyName();
    }

    /**
     * Puts the role's name into the assistant_title format; roles other than 1, 2 and 3 fill it
     * with an empty string.
     */
    public String getAssistantTitle(Context context) {
        String mode = "";
        switch (getRoleMode()) {
            case 1:
                mode = context.getString(R.string.assistant_title_pregnancy);
                break;
            case 2:
                mode = context.getString(R.string.assistant_title_prepare);
                break;
            case 3:
                mode = context.getString(R.string.assistant_title_mother);
                break;
            default:
                break;
        }
        return context.getString(R.string.assistant_title, mode);
    }

    /**
     * getPaCount runs on the worker thread and its value is posted as an AssistantExPaCountEvent.
     */
    public void loadAssistantExPaCount() {
        submitNetworkTask("get_assistant_ex_pa_count", new HttpTaskBase() {
            @Override
            public void run() {
                int count = getPaCount();
                EventBus.getDefault().post(new AssistantExPaCountEvent(count));
            }
        });
    }

    /**
     * Keeps strong references to the header views; each setter below does nothing for a view that
     * is not bound.
     */
    public void bindHeaderViews(TextView headerTextView, TextView subTextView, TextView left, TextView right, ImageView leftImg, ImageView rightImg) {
        this.headerTextView = headerTextView;
        this.subtitleView = subTextView;
        this.leftTextView = left;
        this.rightTextView = right;
        this.leftImageView = leftImg;
        this.rightImageView = rightImg;
    }

    /**
     * Replaces only the left and right text views; the header, subtitle and images stay as bound
     * by bindHeaderViews.
     */
    public void bindMoreViews(TextView left, TextView right) {
        this.leftTextView = left;
        this.rightTextView = right;
    }

    public void setHeaderTextVisible(boolean visible) {
        if (headerTextView != null) {
            headerTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the image's space in the layout, unlike the header text, which is set GONE.
     */
    public void setLeftImageVisible(boolean visible) {
        if (leftImageView == null) return;
        leftImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightImageVisible(boolean visible) {
        if (rightImageView == null) return;
        rightImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    /**
     * Empty left text hides the left view; the right view always takes the text, even when empty
     * or null.
     */
    public void setLeftAndRightText(String left, String right) {
        if (leftTextView != null) {
            if (!TextUtils.isEmpty(left)) {
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setText(left);
            } else {
                leftTextView.setVisibility(View.GONE);
            }
        }
        if (rightTextView != null) {
            rightTextView.setText(right);
        }
    }

    /**
     * A null listener is ignored, so it cannot clear a listener set earlier.
     */
    public void setHeaderClick(View.OnClickListener listener) {
        if (headerTextView != null && listener != null) {
            headerTextView.setOnClickListener(listener);
        }
    }

    public void setLeftImageClick(View.OnClickListener listener) {
        if (leftImageView != null && listener != null) {
            leftImageView.setOnClickListener(listener);
        }
    }

    public void setRightImageClick(View.OnClickListener listener) {
        if (rightImageView != null && listener != null) {
            rightImageView.setOnClickListener(listener);
        }
    }

    private TextView headerTextView, subtitleView, leftTextView, rightTextView;
    private ImageView leftImageView, rightImageView;

    private void addBabyBornRow(List<List<? extends IHomeData>> rows, String title, int row, int position) {
        List<HomeBabyBornDO> datas = new ArrayList<>();
        HomeBabyBornDO title1 = new HomeBabyBornDO();
        title1.setName(title);
        title1.setIs_row(row);
        title1.setIs_title(position);
        datas.add(title1);
        rows.add(datas);
    }


    /**
     * Same mapping as getDateForDayOffset: dayGap 280 is the yuChanQi date and smaller values fall
     * before it.
     */
    public Calendar getDateForDay(int dayGap, Calendar yuChanQi) {
        Calendar desCalendar = (Calendar) yuChanQi.clone();
        desCalendar.add(Calendar.DAY_OF_YEAR, dayGap - 280);
        return desCalendar;
    }

    /**
     * A stored time of 0 means no request yet and forces a refresh; otherwise the gap from the
     * last request to today's midnight must be at least 5 in the units getTimeGap returns.
     */
    public boolean isDueForRefresh() {
        long lastRequestHomeDataTime = UserHomePrefs.getInstance().getLastRequestHomeDataTime();
        if (lastRequestHomeDataTime == 0L) {
            return true;
        }
        Calendar todayZeroClock = Calendar.getInstance();
        todayZeroClock.setTimeInMillis(System.currentTimeMillis());
        todayZeroClock.set(Calendar.HOUR_OF_DAY, 0);
        todayZeroClock.set(Calendar.MINUTE, 0);
        todayZeroClock.set(Calendar.SECOND, 0);
        long instanceTodayZeroTime = todayZeroClock.getTimeInMillis();
        return DateUtils2.getTimeGap(lastRequestHomeDataTime, instanceTodayZeroTime) >= 5;
    }

    /**
     * Adds the antenatal card for one day. It needs role 1 and a "first" entry from the tool stub;
     * "next" may be null, and then first's end day bounds the window.
     */
    @Override
    void addAntenatalCard(List<List<? extends IHomeData>> rows, List<IHomeData> dataList, int dayGap, String title, int row, int position) {
        // dayGap is made one-based before any comparison below.
        dayGap += 1;
        if (getRoleMode() != 1) {
            return;
        }
        Calendar yuChanQi = getYuChanQi();
        // This AB test flag picks the user-day rules below over the start/end window rules, and is
        // also passed to the stub.
        boolean gravida = PregnancyAbTestHelper.isAntenatalCareUserDayMode();
        //获取产检数据
        Map<String, AntenatalCareHomeDO> map = getToToolStub().getHomeAntenatalCareData(PregnancyHomeApp.getContext(), yuChanQi, getUserId(), gravida);
        if (map != null && map.get("first") != null) {
            AntenatalCareHomeDO next = map.get("next");
            AntenatalCareHomeDO first = map.get("first");
            int endDay = next == null ? first.getEndDay() : next.getEndDay();
            HomeAntenataCareDO temp = null;

            if (gravida) {
                int userDay = first.getUserDay();
                // A first check with no user day set is shown as it is.
                if (userDay <= 0) {
                    temp = new HomeAntenataCareDO();
                    temp.setNext(false);
                    temp.setCareHomeDO(first);
                    temp.setTime(first.getTime());
                } else {
                    //没有下次产检且已超过本次产检3天以上，则不显示卡片
                    if (next == null && dayGap - first.getUserDay() > 3) {
                        return;
                    }
                    // Before the user day, or up to 3 days after it, as with userDay 100 and
                    // dayGap 103, first is shown; only later does next take over.
                    if (dayGap < userDay) {
                        temp = new HomeAntenataCareDO();
                        temp.setNext(false);
                        temp.setCareHomeDO(first);
                        temp.setTime(first.getTime());
                    } else if (dayGap - userDay <= 3) {
                        temp = new HomeAntenataCareDO();
                        temp.setNext(false);
                        temp.setCareHomeDO(first);
                        temp.setTime(first.getTime());
                    } else {
                        // next is non-null here, since a null next more than 3 days past the user
                        // day already returned.
                        temp = new HomeAntenataCareDO();
                        temp.setNext(true);
                        temp.setCareHomeDO(next);
                        temp.setTime(next.getTime());
                    }
                }
            } else {
                // Outside first's start day and the end day chosen above, no card is added.
                if (dayGap >= first.getStartDay() && dayGap <= endDay) {
                    if (next != null) {
                        int userDay = next.getUserDay();
                        // A user day that is unset or above 280 is replaced by next's suggested
                        // day.
                        if (userDay <= 0 || userDay > 280) {
                            userDay = next.getSuggestDay();
                        }
                        //已到下个产检的开始时间或者离提醒时间不超过三天，则显示下个产检
                        if (dayGap >= next.getStartDay() || userDay - dayGap <= 3) {
                            temp = new HomeAntenataCareDO();
                            temp.setNext(true);
                            temp.setCareHomeDO(next);
                            temp.setTime(next.getTime());
                        }
                    }

                    if (temp == null) {//如果没有下个产检则显示本次产检
                        int userDay = first.getUserDay();
                        if (userDay <= 0) {//用户未设置时使用推荐时间
                            userDay = first.getSuggestDay();
                        }
                        //如果离产检时间在3天内则进行显示和提醒
                        if (userDay - dayGap <= 3) {
                            temp = new HomeAntenataCareDO();
                            temp.setNext(false);
                            temp.setCareHomeDO(first);
                            temp.setTime(first.getTime());
                        }
                    }
                }
            }

            // The card gets data type 26, the module's title, row and position, and its date text
            // from formatCareDate.
            if (temp != null) {
                List<IHomeData> datas = new ArrayList<>();
                temp.setDataType(26);
                temp.setName(title);
                temp.setIs_row(row);
                temp.setIs_title(position);
                temp.setShowDate(formatCareDate(temp.getCareHomeDO(), yuChanQi));
                datas.add(temp);
                rows.add(datas);
                // A title item goes into dataList ahead of the card when row or position is 0,
                // carrying the card's time.
                if (row == 0 || position == 0) {
                    HomeModuleTitleDO titles = new HomeModuleTitleDO();
                    titles.setIs_row(row);
                    titles.setIs_title(position);
                    titles.setName(title);
                    titles.setMoreType(26);
                    titles.setHomeAntenataCareTime(temp.getTime());
                    dataList.add(titles);
                }
                temp.setDataList(datas);
                dataList.add(temp);
            }
        }
    }

    /**
     * 产检提醒显示时间格式化
     *
     * @param careHomeDO
     * @param yuChanQi
     */
    @Override
    public String formatCareDate(AntenatalCareHomeDO careHomeDO, Calendar yuChanQi) {
        String date = "";
        if (careHomeDO != null && yuChanQi != null) {
            int userDay = careHomeDO.getUserDay();
            // A set user day gives one style-1 date with its dashes left in; without one, the
            // window from start day to end day is shown as two dotted dates joined by a tilde.
            if (userDay > 0) {
                date = DateUtils2.formatByStyle(getDateForDay(userDay, yuChanQi), 1);
            } else {
                date = DateUtils2.formatByStyle(getDateForDay(careHomeDO.getStartDay(), yuChanQi), 1);
                // The dashes are turned into dots in both ends of the range.
                date = date.replace("-", ".");
                String df = DateUtils2.formatByStyle(getDateForDay(careHomeDO.getEndDay(), yuChanQi), 1);
                df = df.replace("-", ".");
                date += "~" + df;
            }
        }
        return date;
    }

    /**
     * An empty tips id sends nothing; action is 2 for a click and 1 for an exposure, and the login
     * state goes along with the report.
     */
    public void reportTipsExposure(Context context, String tipsId, boolean isClicked, int floor, String from) {
        submitNetworkTask("exposureForTips", new HttpTaskBase() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tipsId)) {
                    return;
                }
                HomeTipsStaticDO tipsStaticDO = new HomeTipsStaticDO();
                if (isClicked) {
                    tipsStaticDO.action = 2;
                } else {
                    tipsStaticDO.action = 1;
                }
                tipsStaticDO.from = from;
                tipsStaticDO.floor = floor;
                tipsStaticDO.tips_id = tipsId;
                mOblatiaStatisticalManager.get().reportTips(context, tipsStaticDO, isLogined());
            }
        });
    }

    /**
     * Maps a card code to a HomeModule. Codes 0, 47 and 51 use currentModule; only some codes pass
     * moduleIds on, so the rest are reported once per module type, and unknown codes report
     * nothing.
     */
    public void exposeModuleByCode(int code, String... moduleIds) {
        switch (code) {
            case 0:
            case 47:
            case 51:
                exposeModule(currentModule, moduleIds);
                break;
            case 1:
                exposeModule(HomeModule.HOME_REMINDER_MOTHER);
                break;
            case 2:
                exposeModule(HomeModule.HOME_TOPIC_HOT);
                break;
            case 5:
                exposeModule(HomeModule.HOME_SEARCH);
                break;
            case 10:
                exposeModule(HomeModule.HOME_VOTE, moduleIds);
                break;
            case 11:
                exposeModule(HomeModule.HOME_EDUCATION_ASSISTANT);
                break;
            case 12:
                exposeModule(HomeModule.HOME_MOTHER_TIPS);
                break;
            case 18:
                exposeModule(HomeModule.HOME_GOOD_HABIT);
                break;
            case 25:
                exposeModule(HomeModule.HOME_ASK_ANSWER, moduleIds);
                break;
            case 26:
                exposeModule(HomeModule.HOME_PRENATAL_ASSISTANT);
                break;
            case 42:
                exposeModule(HomeModule.HOME_EDUCATION_ASSISTANT);
                break;
            case 43:
                exposeModule(HomeModule.HOME_SPECIAL_CHOICE);
                break;
            case 45:
                exposeModule(HomeModule.HOME_MOTHER_CLASS);
                break;
            case 46:
                exposeModule(HomeModule.HOME_MOTHER_BABY_CHANGE, moduleIds);
                break;
            case 48:
            case 49:
                exposeModule(HomeModule.HOME_RECOMMEND_ANSWER, moduleIds);
                break;
            case 50:
                exposeModule(HomeModule.HOME_MOTHER_BABY, moduleIds);
                break;
            case 202:
                exposeModule(HomeModule.HOME_EXPERT_CLASSROOM);
                break;
            case 203:
                exposeModule(HomeModule.HOME_BABY_BIRTH);
                break;
            case 205:
                exposeModule(HomeModule.HOME_MOTHER_BABY_CHANGE);
                break;
            case 206:
                exposeModule(HomeModule.HOME_MOTHER_TIPS);
                break;
            case 207:
                exposeModule(HomeModule.HOME_PRENATAL_ASSISTANT);
                break;
            case 208:
                exposeModule(HomeModule.HOME_MOTHER_WEIGHT);
                break;
            case 210:
                exposeModule(HomeModule.HOME_VIDEO_CARD);
                break;
            default:
                break;
        }
    }

    public void exposeModule(HomeModule module, String... moduleIds) {
        exposeModuleIfNeeded(module, null, moduleIds);
    }

    /**
     * With ids only the first counts, and the key is id, "_" and type, such as "12_3", so each id
     * is reported once per module type; without ids the type alone is the key. Keys stay until the
     * matching clear method runs.
     */
    public void exposeModuleIfNeeded(HomeModule module, HashMap<String,Object> params, String... moduleIds) {
        if (moduleIds != null && moduleIds.length > 0) {
            String moduleId = moduleIds[0];
            String keyMap = moduleId + "_" + module.getType();
            if (exposedKeyMap != null && exposedKeyMap.get(keyMap) == null) {
                PregnancyHomeStatisticsController.getInstance().exposeModuleWithMap(module, params);
                exposedKeyMap.put(keyMap, "notNull");
            }
        } else {
            if (exposedModuleMap != null && exposedModuleMap.get(module.getType()) == null) {
                PregnancyHomeStatisticsController.getInstance().exposeModuleWithMap(module, params);
                exposedModuleMap.put(module.getType(), module);
            }
        }
    }

    /**
     * exposedModuleMap dedupes by module type and exposedKeyMap by id and type;
     * clearExposedModules and clearExposedKeys reset them separately.
     */
    private HashMap<Integer, HomeModule> exposedModuleMap = new HashMap<>();
    private ArrayMap<String, String> exposedKeyMap = new ArrayMap<>();

    public void clearExposedKeys() {
        if (exposedKeyMap != null && !exposedKeyMap.isEmpty()) {
            exposedKeyMap.clear();
        }
    }

    public void clearExposedModules() {
        if (exposedModuleMap != null) {
            exposedModuleMap.clear();
        }
    }


    /**
     * The vote's own exposure flag stops repeat reports; tips_id is the link's tips_id query
     * parameter, a parse error or missing link gives "0", and a link without that parameter leaves
     * it null.
     */
    public void exposeVote(VoteDO vdo, int position) {
        if (!vdo.isExposure()) {
            vdo.setExposure(true);
            HomeTipsStaticDO htsDO = new HomeTipsStaticDO();
            htsDO.from = PregnancyToolApp.getContext().getString(com.oblatia.pregnancy.tools.R.string.tips_tag_vote);
            htsDO.floor = position;//收集data数据源的角标
            htsDO.action = 1;
            try {
                htsDO.tips_id = Uri.parse(vdo.getEv_link().getLink_value()).getQueryParameter("tips_id");
            } catch (Exception e) {
                htsDO.tips_id = "0";
            }


            PregnancyToolDock.getInstance().recordTips(PregnancyToolApp.getContext(), htsDO);
        }
    }

    public void loadTalks(Context context, String action, List<TalkModel> talkModels) {
        loadTalks(context, action, talkModels, -1);
    }


    /**
     * pull asks NewsHomeController for the newest items in the PREV direction and posts the
     * callback's list, or null, as a TalkListEvent with talk position -1 and the given floor; push
     * loads the next page, and other actions do nothing. context must be an Activity, since it is
     * cast.
     */
    public void loadTalks(final Context context, final String action, List<TalkModel> talkModels, final int position) {
        //下拉加载
        if ("pull".equals(action)) {
            ArrayList<TalkModel> flowModels = new ArrayList<>();
            // The channel argument is 1 for role 3 and 62 for every other role; pushTalks uses the
            // same rule.
            NewsHomeController.getInstance().requestNewsList((Activity) context, "NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG", 0,
                    Direction.PREV.value(), "1", flowModels,
                    getRoleMode() == 3 ? 1 : 62, false, false, true, new NewsHomeBaseController.OnResultCallback() {

                        @Override
                        public void onResult(NewsHomeCommunityEntry entry) {
                            List<TalkModel> talkModels = null;
                            int talkPosition = -1;
                            if (entry != null) {
                                talkModels = entry.list;
                            }
                            EventBus.getDefault().post(new TalkListEvent(action, talkModels, talkPosition).withFloor(position));
                        }
                    }, null);
        } else if ("push".equals(action)) {
            //上拉加载
            pushTalks(context, talkModels);
        }
    }

    /**
     * An empty or null list sends empty strings for both ids; otherwise the list's minimum and
     * maximum news ids are passed.
     */
    protected void pushTalks(Context context, List<TalkModel> talkModels) {
        String channelId = "", talkIds = "";
        if (talkModels != null && talkModels.size() > 0) {
            channelId = NewsHomeController.getInstance().getMinNewsId(talkModels);
            talkIds = NewsHomeController.getInstance().getMaxNewsId(talkModels);
        }
        NewsHomeController.getInstance().loadMoreNews((Activity) context, 0, channelId, talkIds, "next",
                getRoleMode() == 3 ? 1 : 62, null, 1);
    }

    public boolean isNewsModuleOn() {
        return GlobalHomePrefs.getInstance().isNewsModuleOn();
    }


    public String getNewsTitle() {
        return GlobalHomePrefs.getInstance().getNewsTitle();
    }

    /**
     * 移除分割线
     */
    public boolean removeRecommendTalk(List<TalkModel> topics) {
        // Removes only the first item with recomm_type 100; the break right after the removal
        // keeps the for-each from continuing over the changed list.
        boolean found = false;
        for (TalkModel topic : topics) {
            if (topic.recomm_type == 100) {
                topics.remove(topic);
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Adds a recomm_type 100 item at the end when the split bar setting is 1 and the show style is
     * not 1, the item removeRecommendTalk takes back out; an error before the add is printed and
     * leaves the list unchanged.
     */
    public void appendRecommendTalk(Context context, List<TalkModel> topics) {
        try {
            int showRecommImage = NewsHomePreferences.getInstance(context).getSplitBar();
            int recomm_show_style = NewsHomePreferences.getInstance(context).getShowStyle();
            if (showRecommImage == 1 && recomm_show_style != 1) {
                TalkModel t = new TalkModel();
                t.recomm_type = 100;
                topics.add(topics.size(), t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A memory cache hit is posted as a RecommendTopicEntry; a miss starts the news request from
     * this worker task instead, with no callback.
     */
    public void loadNewsFromCache(final Activity activity) {
        submitLocalTask("loadNewsDataFromCache", new Runnable() {
            @Override
            public void run() {
                RecommendTopicResponeModel cacheData = NewsHomeController.getInstance().loadCommunityFromMemoryCache(activity, 1);
                if (cacheData != null) {
                    EventBus.getDefault().post(new RecommendTopicEntry("", 1, cacheData));
                } else {//在子线程直接请求新闻数据
                    NewsHomeController.getInstance().requestNewsList(activity, "", 0, Direction.PREV.value(), null,
                            new ArrayList<TalkModel>(), 1, false, false, true, null, null);
                }
            }
        });
    }



    public boolean canShowNews() {
        return true;
    }

    public void onViewAttached(Activity activity, View view) {

    }

    /**
     * Code 5 is reported for every role; role 1 adds 12, 33, 32 and 38, role 3 adds 31 only when
     * firstLoad is false, and other roles add 32.
     */
    public void postHomeStatistics() {
        submitLocalTask("postHomeStatistics", new Runnable() {
            @Override
            public void run() {
                int role = getRoleMode();
                // 首页状态曝光
                PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(5);
                switch (role) {
                    case 1:
                        PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(12);
                        PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(33);
                        PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(32);
                        PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(38);
                        break;
                    case 3:
                        if (!firstLoad) {
                            PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(31);
                        }
                        break;
                    default:
                        PregnancyHomeStatisticsController.getInstance().exposeModuleByCode(32);
                        break;
                }
            }
        });
    }

    /**
     * Though submitted as a local task, the config is fetched over the network here. A parse
     * failure leaves the previous searchConfig; a parsed config missing data or default_search is
     * still stored, but the exception stops the keyword save and the event.
     */
    public void loadGlobalSearchConfig() {
        submitLocalTask("get_global_search_keyword_config", new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult result = mHomeFragmentManager.get().fetchGlobalSearchConfig(getHttpHelper());
                    if (result != null && result.isSuccess()) {
                        String jsonName = result.getResult().toString();
                        searchConfig = JSON.parseObject(jsonName, GlobalSearchKeywordConfigDO.class);
                        // Only the knowledge value reaches the prefs, as setGlobalSearchKeyword
                        // stores its second argument.
                        GlobalSearchKeywordConfigDataDefault_search searchDefaultConfig = searchConfig.getData().getDefault_search();
                        setGlobalSearchKeyword(searchDefaultConfig.getIndex(), searchDefaultConfig.getKnowledge());
                        EventBus.getDefault().post(new GlobalSearchConfigEvent(searchConfig));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setGlobalSearchKeyword(String keyword, String defaultSearch) {
        GlobalHomePrefs.getInstance().setGlobalSearchKeyword(defaultSearch);
    }

    public GlobalSearchKeywordConfigDO getSearchConfig() {
        return searchConfig;
    }

    //计算相关的变量都提升为全局变量
    private Calendar today = Calendar.getInstance();
    /**
     * Length of the pregnancy page cycle, 280 to 294; calcCurrentDay updates it together with the
     * two fields below.
     */
    private int cycleLength = 280;
    /**
     * Twice the cycle length, 560 for 280; calcCurrentDay counts the page back from it.
     */
    private int midpointValue = cycleLength * 4 / 2;
    private int currentDayValue = midpointValue;
    /**
     * Page cap for role 3: 1097, or the baby's age in days plus one when that is larger.
     */
    private int maxBabyMonths = 1097;

    /**
     * 计算当前所在的页面下标
     */
    public int calcCurrentDay() {
        today = Calendar.getInstance();
        if (getRoleMode() == 1) {
            // today is refreshed on each call, so page math uses the current date.
            int gap = DateUtils2.daysBetween(today, getYuChanQi());
            // Up to 14 days past getYuChanQi the cycle grows by the overdue days, so 5 days over
            // gives 285; beyond that it stays at 294.
            if (gap < 0) {
                if (gap >= -14) {
                    cycleLength = 280;
                    cycleLength = cycleLength - gap;//得到周期长度:280-294
                } else {//周期长度最多为280+14=294天
                    cycleLength = 280 + 14;
                }
            } else {
                cycleLength = 280;
            }
            midpointValue = cycleLength * 4 / 2;
            currentDayValue = midpointValue - 1;
            int gest = DateUtils2.daysBetween(today, getYuChanQi());
            if (gest >= cycleLength) {
                currentDayValue = midpointValue;
            } else if (gest <= 0) {
                currentDayValue = midpointValue - 1;
            } else {
                // Counts back from the midpoint: 100 days left with cycle 280 gives 560 - 100 - 1
                // = 459; due today or overdue gives midpoint - 1, such as 569 for a 285 cycle.
                currentDayValue = midpointValue - gest - 1;
            }
        } else if (getRoleMode() == 3) {
            maxBabyMonths = 1097;
            int month = DateUtils2.daysBetween(getBabyBirthday(), Calendar.getInstance()) + 1;
            if (month > maxBabyMonths) {
                maxBabyMonths = month;
            }
            // Role 3 uses the baby's age in days as the page, 0 on the birthday, capped at
            // maxBabyMonths - 1; other roles get back the value from the last call.
            currentDayValue = DateUtils2.daysBetween(getBabyBirthday(), today);
            if (currentDayValue + 1 > maxBabyMonths) {
                currentDayValue = maxBabyMonths - 1;
            }
        }
        return currentDayValue;
    }

    public String getEmptyTitle() {
        return "";
    }


    public void resetState() {
    }

    /**
     * Overrides the base hook with the flag set by setFirstLoad.
     */
    @Override
    boolean isFirstLoad() {
        return this.firstLoad;
    }


    public List<HomeTabSortDO> getHomeTabSorts() {
        return mHomeFragmentManager.get().getHomeTabSortList();
    }

    /**
     * Scans the tab sort list for id 2; hasTabFour does the same for id 4.
     */
    public boolean hasTabTwo() {
        List<HomeTabSortDO> sorts = getHomeTabSorts();
        for (HomeTabSortDO sort : sorts) {
            if (sort.getId() == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean hasTabFour() {
        List<HomeTabSortDO> sorts = getHomeTabSorts();
        for (HomeTabSortDO sort : sorts) {
            if (sort.getId() == 4) {
                return true;
            }
        }
        return false;
    }
}
