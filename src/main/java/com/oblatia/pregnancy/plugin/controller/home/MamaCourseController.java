/*
 * Turns the mama_course JSON value into a titled course card. The title holds the same one-element
 * list that is appended to dataLists, and dataItems gets the title followed by the card. Arguments
 * to process are ignored.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeMotherClassDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MamaCourseController extends BaseHomeController {

    public static MamaCourseController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new MamaCourseController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private MamaCourseController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    @Override
    public void process(Object... params) {
        // optString gives an empty string for a missing key, so hasData below also covers an
        // absent mama_course; a null jsonData skips the module entirely.
        if (jsonData != null) {
            String data = jsonData.optString("mama_course");
            if (BaseHomeController.hasData(data)) {
                List<IHomeData> courseList = new ArrayList<>();
                HomeMotherClassDO courseDO = JSON.parseObject(data, HomeMotherClassDO.class);
                // A parse result of null adds nothing, not even the title.
                if (courseDO != null) {
                    courseList.add(courseDO);
                    HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
                    // Linking the title to courseList makes the title and the card share one list
                    // instance.
                    titleData.setDataList(courseList);
                    dataLists.add(courseList);
                    dataItems.add(titleData);
                    dataItems.add(courseDO);
                }
            }
        }
    }
}
