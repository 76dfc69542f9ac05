/*
 * Builds the suggestion module from the top-level task_info and tsc values: an optional video
 * item, then the tsc suggestion list with positions and a shared list reference. The title is
 * added up front, before any parsing, when either raw string has data. Outside parenting mode a
 * single more footer of type 0 follows. It is placed right after the tsc list without newTaskInfo,
 * or at the very end with it.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionVideo;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;
import com.oblatia.pregnancy.plugin.home.TscUserPrefs;

import java.util.List;

import org.json.JSONObject;

public class SuggestionController extends BaseHomeController {

    public static SuggestionController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new SuggestionController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private SuggestionController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    @Override
    public void process(Object... params) {
        String dataTsc = jsonData.optString("tsc");
        String taskInfo = jsonData.optString("task_info");

        boolean dataTscHasData = false;
        // Decided from the raw strings, so a title is added even when parsing later yields
        // nothing.
        if (BaseHomeController.hasData(taskInfo) || BaseHomeController.hasData(dataTsc)) {
            HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
            dataItems.add(titleData);
        }

        if (jsonData.has("task_info") && BaseHomeController.hasData(taskInfo)){
            HomeDataSuggestionVideo suggestionDO = JSON.parseObject(taskInfo, HomeDataSuggestionVideo.class);
            if (suggestionDO != null) {
                dataTscHasData = true;
                // The read state comes from the stored tsc prefs, keyed by the item's id as text.
                suggestionDO.setIs_read(TscUserPrefs.getInstance().hasTsc(String.valueOf(suggestionDO.getId())));
                dataItems.add(suggestionDO);
            }
        }

        if (jsonData.has("tsc")) {
            List<HomeDataSuggestionDO> suggestionList = JSON.parseArray(dataTsc, HomeDataSuggestionDO.class);
            if (suggestionList != null && suggestionList.size() > 0) {
                IHomeData data = suggestionList.get(0);
                if (data != null) {
                    data.setName(name);
                    data.setIs_row(row);
                    data.setIs_title(titleFlag);
                }
                // The first argument is the Integer tag, defaulting to -1 with no arguments; only
                // tag 3 caps the list.
                int morningTag = params != null && params.length > 0 ? (Integer) params[0] : -1;
                boolean isOpenMode = morningTag == 3;
                // With tag 3, seven suggestions are cut to the first five, and that sublist is
                // what goes into dataLists and into every item's data list.
                if (suggestionList.size() > 5 && isOpenMode) {
                    suggestionList = suggestionList.subList(0, 5);
                }
                dataLists.add(suggestionList);
                for (int j = 0; j < suggestionList.size(); j++) {
                    HomeDataSuggestionDO suggestionDO = suggestionList.get(j);
                    suggestionDO.setPosition(j);
                    suggestionDO.setDataList(suggestionList);
                }
                dataItems.addAll(suggestionList);
                // This footer and the one below need opposite newTaskInfo values, so at most one
                // of them is added.
                if(!newTaskInfo && !CommonConfig.isParentingMode()){
                    HomeModuleMoreDO moreData = new HomeModuleMoreDO();
                    moreData.setMoreType(0);
                    dataItems.add(moreData);
                }
                dataTscHasData = true;
            }
        }

        // The video alone also sets the flag, so new-task mode gets a footer even when tsc is
        // empty.
        if(dataTscHasData && newTaskInfo && !CommonConfig.isParentingMode()){
            HomeModuleMoreDO moreData = new HomeModuleMoreDO();
            moreData.setMoreType(0);
            dataItems.add(moreData);
        }
    }
}
