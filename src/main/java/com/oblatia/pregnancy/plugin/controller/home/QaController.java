/*
 * Builds the question-and-answer module from the qa JSON value, which may be a bare array or an
 * object with data and hasMore fields. The first answer carries the module name, row and title
 * flag, and a title goes before the items. The items are appended to dataItems and, as one list,
 * to dataLists. Layout depends on newTaskInfo: without it the list is cut to two entries and a
 * more footer is added.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeDataQaDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;

import java.util.List;

import org.json.JSONObject;

public class QaController extends BaseHomeController {
    /**
     * Set from the object form's hasMore field, and set to false when an empty qa in new-task mode
     * produces only a title.
     */
    private boolean hasMore;

    public static QaController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new QaController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private QaController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    /**
     * Runs process first so the flag reflects jsonData; process appends to the shared lists on
     * each call.
     */
    public boolean getHasMore(){
        process();
        return hasMore;
    }

    @Override
    public void process(Object... params) {
        try {
            if (jsonData.has("qa")) {
                String dataStr = jsonData.optString("qa");
                // In new-task mode an empty value still shows the module title alone; otherwise an
                // empty value goes on to parsing.
                if (!BaseHomeController.hasData(dataStr) && newTaskInfo) {
                    HomeFragmentBaseController.addModuleTitle(dataItems, name, row, titleFlag);
                    hasMore = false;
                    return;
                }
                // Object form: the array sits under data, so {"data":[...],"hasMore":true} yields
                // that array and sets hasMore to true.
                if (dataStr.startsWith("{")){
                    JSONObject jsonObject = new JSONObject(dataStr);
                    dataStr = jsonObject.optString("data");
                    hasMore = jsonObject.optBoolean("hasMore");
                }
                List<HomeDataQaDO> dataQaDOs = JSON.parseArray(dataStr, HomeDataQaDO.class);
                if (dataQaDOs != null && dataQaDOs.size() > 0) {
                    IHomeData data = dataQaDOs.get(0);
                    if (data != null) {
                        data.setName(name);
                        data.setIs_row(row);
                        data.setIs_title(titleFlag);
                        // The name is replaced only after the first item was tagged, so the data
                        // keeps the original name while the title shows the fixed text.
                        if(newTaskInfo){
                            name = "推荐问答";
                        }else{
                            if(PregnancyAbTestHelper.isQaAllReview()){
                                name = "有问必答";
                            }
                        }
                        HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
                        if(!newTaskInfo) {
                            titleData.setMoreButtonType(25);
                        }
                        dataItems.add(titleData);
                    }
                    // Without new-task mode only the first two answers are kept, so five answers
                    // become two.
                    if(!newTaskInfo && dataQaDOs.size() > 2){
                        dataQaDOs = dataQaDOs.subList(0, 2);
                    }
                    dataLists.add(dataQaDOs);
                    for (int j = 0; j < dataQaDOs.size(); j++) {
                        HomeDataQaDO qaData = dataQaDOs.get(j);
                        qaData.setPosition(j);
                        if (newTaskInfo){
                            qaData.setRealDataType(48);
                        }
                        qaData.setDataList(dataQaDOs);
                    }
                    dataItems.addAll(dataQaDOs);
                    if(!newTaskInfo) {
                        HomeModuleMoreDO moreData = new HomeModuleMoreDO();
                        moreData.setMoreType(25);
                        dataItems.add(moreData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
