package com.oblatia.pregnancy.ybbhome.manager;

import com.google.gson.Gson;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.HomeBabyBirthDO;
import com.oblatia.pregnancy.data.HomeDataGoodHabitListDO;
import com.oblatia.pregnancy.data.HomeDataMusicEduCardDO;
import com.oblatia.pregnancy.data.HomeRecordPeriodDO;
import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeShortcutEntryDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home pages' modules of a day: asked of the server by mode and the page's request, read into
 * the item classes of the home modules (HomeAdapter's module types), and kept by page for the
 * pages' next start.
 */
public class HomeDataManager extends VelmefenManager {
    /** The item class of each module type that HomeAdapter shows; other types keep plain items. */
    private static final Map<Integer, Class<? extends IHomeData>> ITEM_TYPES = new HashMap<>();

    static {
        ITEM_TYPES.put(0, HomeDataSuggestionDO.class);
        ITEM_TYPES.put(8, HomeAntenataCareDO.class);
        ITEM_TYPES.put(10, VoteDO.class);
        ITEM_TYPES.put(18, HomeDataTaskDO.class);
        ITEM_TYPES.put(23, HomeShortcutEntryDO.class);
        ITEM_TYPES.put(25, HomeDataAskAnswerDO.class);
        ITEM_TYPES.put(29, HomeDataGoodHabitListDO.class);
        ITEM_TYPES.put(6, HomeBabyBirthDO.class);
        ITEM_TYPES.put(9, HomeDataMusicEduCardDO.class);
        ITEM_TYPES.put(26, HomeAntenataCareDO.class);
        ITEM_TYPES.put(28, HomeRecordPeriodDO.class);
        ITEM_TYPES.put(36, HomeVacccineDO.class);
        ITEM_TYPES.put(39, BScanDO.class);
    }

    private final Gson gson = new Gson();
    private final Map<String, List<List<? extends IHomeData>>> tabs = new HashMap<>();

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The day's modules of the mode (1 pregnant, 2 trying, 3 mother) for the page's request text. */
    @SuppressWarnings("unchecked")
    public HttpResult<?> requestHomeData(HttpHelper helper, int roleMode, String info) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mode", String.valueOf(roleMode));
        params.put("info", info == null ? "" : info);
        try {
            return requestWithoutParse(helper, PregnancyHomeAPI.GET_HOME_LIST_DATA.getUrl(),
                    PregnancyHomeAPI.GET_HOME_LIST_DATA.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads an answer (its "data" the day: the modules in order, each with its type, name, title flag
     * and items, and the mode's header texts) and keeps the modules as the page's; an answer that
     * doesn't read leaves the page's last modules, and the event carries those.
     */
    public HomeDataLoadEvent parseHomeData(int roleMode, HomeDataRequestParam param, String json, int position) {
        HomeDataHeadPregnancyWenAnDO pregnancyWenAn = null;
        HomeDataHeadMotherWenAnDO motherWenAn = null;
        try {
            JSONObject day = new JSONObject(json).getJSONObject("data");
            List<List<? extends IHomeData>> modules = new ArrayList<>();
            JSONArray list = day.getJSONArray("modules");
            for (int i = 0; i < list.length(); i++) {
                JSONObject module = list.getJSONObject(i);
                int type = module.getInt("type");
                Class<? extends IHomeData> itemClass = ITEM_TYPES.containsKey(type) ? ITEM_TYPES.get(type) : IHomeData.class;
                JSONArray items = module.getJSONArray("items");
                List<IHomeData> rows = new ArrayList<>();
                for (int j = 0; j < items.length(); j++) {
                    IHomeData item = gson.fromJson(items.getJSONObject(j).toString(), itemClass);
                    item.setDataType(type);
                    item.setName(module.optString("name"));
                    item.setIs_title(module.optInt("is_title"));
                    item.setIs_row(module.optInt("is_row"));
                    item.setPosition(param.getPosition());
                    rows.add(item);
                }
                modules.add(rows);
            }
            if (day.has("pregnancy_wenan")) {
                pregnancyWenAn = gson.fromJson(day.getJSONObject("pregnancy_wenan").toString(), HomeDataHeadPregnancyWenAnDO.class);
            }
            if (day.has("mother_wenan")) {
                motherWenAn = gson.fromJson(day.getJSONObject("mother_wenan").toString(), HomeDataHeadMotherWenAnDO.class);
            }
            tabs.put(key(roleMode == 1, param.getPosition()), modules);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HomeDataLoadEvent(getTabData(roleMode == 1, param.getPosition()), param, motherWenAn, pregnancyWenAn,
                position, false, true);
    }

    /** The modules last read for a page (the pregnant home's pages, or the other modes'), none before. */
    public List<List<? extends IHomeData>> getTabData(boolean pregnant, int position) {
        List<List<? extends IHomeData>> modules = tabs.get(key(pregnant, position));
        return modules == null ? new ArrayList<List<? extends IHomeData>>() : modules;
    }

    private static String key(boolean pregnant, int position) {
        return pregnant + ":" + position;
    }
}
