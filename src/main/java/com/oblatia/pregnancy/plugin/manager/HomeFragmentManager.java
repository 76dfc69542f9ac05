/*
 * Serves the plugin home screen. Its requests go to the home API through one private helper that
 * turns exceptions into null. It holds in memory the rows and items of each home page, the hot
 * goods, baby photos, good habits and baby size references. Page content is keyed by the pregnant
 * flag together with the position, so the same position under the two flags is kept apart. The
 * JSON for a mode's pages is stored through FileStoreProxy under keys that begin with
 * getStringByMode's prefix.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeTabSortDO;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The plugin home's data: the day's modules asked of the server by mode and kept by page (the
 * answer's text for the next start, the rows read from it for this run), the lucky bags, hot
 * goods, the baby photo, the good habits and the baby sizes the home shows.
 */
@Singleton
public class HomeFragmentManager extends VelmefenManager {

    /**
     * Rows per page, keyed by pageKey and replaced whole by saveHomeContent.
     */
    private final Map<String, List<List<? extends IHomeData>>> contents = new HashMap<>();
    /**
     * Items per page under the same key as contents; saveHomeContent is the only writer, and it
     * sets both maps together.
     */
    private final Map<String, List<IHomeData>> items = new HashMap<>();
    /**
     * Habits of all users, unique by user id and habit id. The order in which they were added
     * decides which one is current.
     */
    private final List<GoodHabitDO> habits = new ArrayList<>();
    /**
     * Reference sizes by baby day; a later save for the same day overwrites the earlier one.
     */
    private final Map<Integer, HomeBabyDataDO> babySizes = new HashMap<>();
    /**
     * getBabyPhotoList returns this list itself, not a copy, so changes made by callers show up
     * here.
     */
    private final List<BabyPhotoModel> babyPhotos = new ArrayList<>();
    /**
     * Not final because saveHotGoods swaps in the caller's list.
     */
    private List<HotGoodsDO> hotGoods = new ArrayList<>();

    @Inject
    public HomeFragmentManager() {
    }

    /** Today's parenting day: the baby's birthday is day 1; with no birthday, day 1. */
    public static int getCurrentParentingDay() {
        // The birthday comes from the host app through the protocol interpreter's stub; null means
        // none is set.
        Calendar birthday = ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getBabyBirthday();
        if (birthday == null) {
            return 1;
        }
        // The day count is shifted by one so that a count of 0 becomes day 1.
        return DateUtils2.daysBetween(birthday, Calendar.getInstance()) + 1;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /**
     * Copies params into a TreeMap so they go out sorted by key. Every exception from sending is
     * printed and becomes null, so each caller must treat null as a failure.
     */
    private HttpResult request(HttpHelper helper, PregnancyHomeAPI api, Map<String, String> params) {
        try {
            return requestWithoutParse(helper, api.getUrl(), api.getMethod(), new HttpParams(new TreeMap<>(params)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getRoleMode() {
        return RoleModeUtil.getRoleMode();
    }

    /** The cache key's prefix of a mode's pages. */
    public String getStringByMode(Context context, int roleMode) {
        return "home_data_" + roleMode + "_";
    }

    /**
     * The value is read from FileStoreProxy; null when nothing is stored under key.
     */
    public String getCachedJson(Context context, String key) {
        return FileStoreProxy.getString(key, null);
    }

    public void cacheJson(Context context, String key, String json) {
        FileStoreProxy.putString(key, json);
    }

    /** A day's modules of the mode (info: the page's day); position is the day counted from 1. */
    public HttpResult fetchHomeData(HttpHelper helper, int roleMode, String info, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(roleMode));
        // A null info is sent as an empty string, so the parameter is always present.
        params.put("info", info == null ? "" : info);
        params.put("position", String.valueOf(position));
        HttpResult result = request(helper, PregnancyHomeAPI.GET_HOME_LIST_DATA, params);
        // Only a successful answer updates the last-request time in UserHomePrefs; a failed or
        // null result leaves it unchanged.
        if (result != null && result.isSuccess()) {
            UserHomePrefs.getInstance().setLastRequestHomeDataTime(System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Example: pregnant true and position 3 give "true:3".
     */
    private static String pageKey(boolean pregnant, int position) {
        return pregnant + ":" + position;
    }

    /** Keeps the rows and items last read for a page. */
    public void saveHomeContent(boolean pregnant, int position, List<List<? extends IHomeData>> rows, List<IHomeData> dataItems) {
        // The lists are stored as given, not copied, so later changes the caller makes show
        // through the get methods.
        contents.put(pageKey(pregnant, position), rows);
        items.put(pageKey(pregnant, position), dataItems);
    }

    public List<List<? extends IHomeData>> getContentList(boolean pregnant, int position) {
        List<List<? extends IHomeData>> rows = contents.get(pageKey(pregnant, position));
        // A missing page yields a new empty list on each call; adding to it stores nothing.
        return rows == null ? new ArrayList<List<? extends IHomeData>>() : rows;
    }

    public List<IHomeData> getHomeItems(boolean pregnant, int position) {
        List<IHomeData> list = items.get(pageKey(pregnant, position));
        return list == null ? new ArrayList<IHomeData>() : list;
    }

    /** The home's tabs: trying, pregnant and mother (HomeTabFactory's types). */
    public List<HomeTabSortDO> getHomeTabSortList() {
        // Ids 1, 2 and 3, in that order; nothing else is set on each sort.
        List<HomeTabSortDO> sorts = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            HomeTabSortDO sort = new HomeTabSortDO();
            sort.setId(id);
            sorts.add(sort);
        }
        return sorts;
    }

    public HttpResult fetchLuckyBag(HttpHelper helper, int roleMode, int day) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(roleMode));
        params.put("day", String.valueOf(day));
        return request(helper, PregnancyHomeAPI.GET_HOME_LUCKY_FLOWER_DATA, params);
    }

    /** Takes a bag (id: its wish's id); the answer's text on success. */
    public EmStatus<String> collectLuckyBag(HttpHelper helper, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Data is set only on success; on failure it stays unset.
        HttpResult result = request(helper, PregnancyHomeAPI.POST_LUCKY_BAG, params);
        EmStatus<String> status = new EmStatus<>();
        status.setSuccess(result != null && result.isSuccess());
        if (status.isSuccess()) {
            status.setData(String.valueOf(result.getResult()));
        }
        return status;
    }

    /**
     * feedBacks must not be null, since toString runs before the request. The answer is dropped,
     * so the caller learns nothing of the outcome.
     */
    public void postFeedBackData(HttpHelper helper, int moduleId, int fromType, JSONArray feedBacks) {
        Map<String, String> params = new HashMap<>();
        params.put("module_id", String.valueOf(moduleId));
        params.put("from_type", String.valueOf(fromType));
        params.put("feedback", feedBacks.toString());
        request(helper, PregnancyHomeAPI.GET_FEEDBACK, params);
    }

    @SuppressWarnings("unchecked")
    public HttpResult<List<HotGoodsDO>> fetchHotGoods(HttpHelper helper) {
        try {
            // Unlike the other requests here, this parses the answer into HotGoodsDO items and
            // sends an empty parameter map.
            return requestWithinParseJsonArray(helper, PregnancyHomeAPI.GET_YOUZIJIE_HOT_GOODS.getUrl(),
                    PregnancyHomeAPI.GET_YOUZIJIE_HOT_GOODS.getMethod(), new HttpParams(new TreeMap<String, String>()), HotGoodsDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveHotGoods(List<HotGoodsDO> goods) {
        // A null list is replaced by an empty one; a list that is given is kept as is.
        hotGoods = goods == null ? new ArrayList<HotGoodsDO>() : goods;
    }

    public HttpResult fetchGlobalSearchConfig(HttpHelper helper) {
        return request(helper, PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_CONFIG, new HashMap<String, String>());
    }

    /** The baby photo chosen on the device: a file that is there; its path is the data. */
    public EmStatus<String> uploadPic(HttpHelper helper, String filePath) {
        EmStatus<String> status = new EmStatus<>();
        // Nothing is uploaded here. Success only means the path names an existing regular file,
        // and the path is returned as data either way, even when it is null.
        status.setSuccess(filePath != null && new File(filePath).isFile());
        status.setData(filePath);
        return status;
    }

    public HttpResult postPicUrl(HttpHelper helper, String picUrl) {
        Map<String, String> params = new HashMap<>();
        // A null URL is sent as an empty string.
        params.put("parenting_photo", picUrl == null ? "" : picUrl);
        return request(helper, PregnancyHomeAPI.POST_BABY_URL_FROM_QINIU_TO_QUAVOLIX_SERVER, params);
    }

    public List<BabyPhotoModel> getBabyPhotoList() {
        return babyPhotos;
    }

    // 好习惯：按用户保存

    public GoodHabitDO getCurrentHabit() {
        // The current habit is the first one kept, or null when none are kept.
        return habits.isEmpty() ? null : habits.get(0);
    }

    public void clearHabits() {
        habits.clear();
    }

    /**
     * Each incoming habit replaces any kept one with the same user id and id, and the replacement
     * goes to the end, which can change getCurrentHabit. Example: kept [A(id 1), B(id 2)] and
     * saving A' with id 1 gives [B, A'].
     */
    public void saveGoodHabits(List<GoodHabitDO> list) {
        for (GoodHabitDO habit : list) {
            GoodHabitDO kept = getGoodHabit(habit.getUserId(), habit.getId());
            if (kept != null) {
                habits.remove(kept);
            }
            habits.add(habit);
        }
    }

    public List<GoodHabitDO> getGoodHabitsByUser(long userId) {
        List<GoodHabitDO> list = new ArrayList<>();
        for (GoodHabitDO habit : habits) {
            if (habit.getUserId() == userId) {
                list.add(habit);
            }
        }
        return list;
    }

    /**
     * The first match is returned; saveGoodHabits keeps each user id and id pair unique, so there
     * is at most one match.
     */
    public GoodHabitDO getGoodHabit(long userId, int id) {
        for (GoodHabitDO habit : habits) {
            if (habit.getUserId() == userId && habit.getId() == id) {
                return habit;
            }
        }
        return null;
    }

    /**
     * Matches on gestation across all users.
     */
    public List<GoodHabitDO> getGoodHabitsByGestation(int gestation) {
        List<GoodHabitDO> list = new ArrayList<>();
        for (GoodHabitDO habit : habits) {
            if (habit.getGestation() == gestation) {
                list.add(habit);
            }
        }
        return list;
    }

    public HttpResult uploadGoodHabits(HttpHelper helper, List<GoodHabitDO> list) {
        Map<String, String> params = new HashMap<>();
        // The whole list is sent as one JSON string under "habits".
        params.put("habits", JSON.toJSONString(list));
        return request(helper, PregnancyHomeAPI.POST_GOOD_HABIT, params);
    }

    // 宝宝身高体重参考值

    public boolean hasBabySizes() {
        return !babySizes.isEmpty();
    }

    /**
     * Sizes are keyed by getBabyDay, and a later entry for the same day replaces an earlier one.
     * Nothing ever removes an entry, so hasBabySizes stays true after the first non-empty save.
     */
    public void saveBabySizes(List<HomeBabyDataDO> sizes) {
        for (HomeBabyDataDO size : sizes) {
            babySizes.put(size.getBabyDay(), size);
        }
    }

    public HomeBabyDataDO getBabySizeByDay(int day) {
        // Returns null for a day with no stored size.
        return babySizes.get(day);
    }
}
