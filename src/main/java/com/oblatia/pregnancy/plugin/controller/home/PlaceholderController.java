/*
 * Controller that meets the base contract without reading jsonData or touching the shared lists,
 * so a module of this kind contributes no items to the home page.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

import org.json.JSONObject;

public class PlaceholderController extends BaseHomeController {

    public static PlaceholderController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new PlaceholderController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private PlaceholderController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    /**
     * Arguments are accepted and ignored; any number of calls leaves dataItems and dataLists
     * unchanged.
     */
    @Override
    public void process(Object... params) {
        //什么都不做
    }
}
