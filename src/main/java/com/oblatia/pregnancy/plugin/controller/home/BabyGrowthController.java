/*
 * Turns the baby_growth object of the home JSON into one baby-growth card. The static create
 * builds the controller with the caller's shared lists, and process, given the tag as its first
 * argument, appends a title and the card to dataItems and a one-element list holding the card to
 * dataLists.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeDataBabyGrowth;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BabyGrowthController extends BaseHomeController {

    public static BabyGrowthController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new BabyGrowthController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private BabyGrowthController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    @Override
    public void process(Object... params) {
        // Needs at least one argument, and the first one must be an Integer tag; with no arguments
        // nothing is added.
        if (params != null && params.length > 0) {
            int morningTag = (Integer) params[0];
            if (jsonData.has("baby_growth")) {
                JSONObject babyGrowthObject = jsonData.optJSONObject("baby_growth");
                // The card is built only when the tag is 3 and baby_growth is a JSON object;
                // optJSONObject gives null for any other value type, which skips the module.
                if (babyGrowthObject != null && morningTag == 3) {
                    List<IHomeData> babyGrowthList = new ArrayList<>();
                    HomeDataBabyGrowth babyGrowthData = JSON.parseObject(babyGrowthObject.toString(), HomeDataBabyGrowth.class);
                    if (babyGrowthData != null) {
                        babyGrowthData.setIs_row(row);
                        babyGrowthData.setIs_title(titleFlag);
                        babyGrowthData.setName(name);
                        babyGrowthList.add(babyGrowthData);
                        // The title goes into dataItems before the card, so the rendered order is
                        // title then card, while dataLists receives only the card.
                        dataLists.add(babyGrowthList);
                        HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
                        dataItems.add(titleData);
                        dataItems.add(babyGrowthData);
                    }
                }
            }
        }
    }
}
