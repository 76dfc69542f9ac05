/*
 * Builds the my-baby section from the my_baby JSON value: a title with a jump link, followed by
 * one item per baby from its list array. Every baby gets the shared merge flag and list link plus
 * a 1-based position, and the first and last entries are marked for layout. Unlike the other
 * controllers it adds nothing to dataLists, and a JSONException only aborts this section.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeMotherBabyBean;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBabyController extends BaseHomeController {

    public static MyBabyController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new MyBabyController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private MyBabyController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }


    @Override
    public void process(Object... params) {
        try {
            if (jsonData.has("my_baby")) {
                String myBabies = jsonData.optString("my_baby");
                // Both the outer object and its list are checked with hasData, so "{}" or "[]" at
                // either level drops the section.
                if (BaseHomeController.hasData(myBabies)) {
                    JSONObject myBabiesJSON = new JSONObject(myBabies);
                    String babyList = myBabiesJSON.optString("list");
                    if (BaseHomeController.hasData(babyList)) {
                        boolean is_merged = myBabiesJSON.optBoolean("is_merged");
                        String baby_list_uri = myBabiesJSON.optString("baby_list_uri");
                        List<HomeMotherBabyBean> babyLists = JSON.parseArray(babyList, HomeMotherBabyBean.class);
                        if (babyLists != null && !babyLists.isEmpty()) {
                            HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
                            // The title's more type is the fixed code 50, and its target is the
                            // same baby_list_uri that is given to every baby.
                            titleData.setMoreType(50);
                            titleData.setJumpUri(baby_list_uri);
                            dataItems.add(titleData);
                            int i = 0;
                            for (HomeMotherBabyBean baby : babyLists) {
                                baby.setBaby_list_uri(baby_list_uri);
                                baby.setIs_merged(is_merged);
                                // Pre-increment makes positions start at 1: three babies get 1, 2
                                // and 3.
                                baby.bi_pos = ++i;
                            }
                            // The list was checked non-empty above, so both indexes exist; with
                            // one baby the same entry is both the first item and the one without a
                            // divider.
                            babyLists.get(babyLists.size() - 1).showDivider = false;
                            babyLists.get(0).isFirstItem = true;
                            dataItems.addAll(babyLists);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
