/*
 * Base for home-page module controllers: each subclass reads its part of the shared home JSON and
 * appends items to the caller-owned dataLists and dataItems lists.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseHomeController {

    HomeDataRequestParam requestParam;
    JSONObject jsonData;
    List<List<? extends IHomeData>> dataLists;
    List<IHomeData> dataItems;
    String name;
    int row;
    int titleFlag;
    public boolean newTaskInfo;

    public BaseHomeController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        this.requestParam = requestParam;
        this.jsonData = jsonData;
        this.dataLists = dataLists;
        this.dataItems = dataItems;
        this.name = name;
        this.row = row;
        this.titleFlag = titleFlag;
        // True only with a non-null request param whose new-task flag or mother-mix flag is set;
        // subclasses use it to choose titles, layout and footers.
        this.newTaskInfo = requestParam != null && (requestParam.isNewTaskInfo() || requestParam.isMohterMix);
    }

    /**
     * False for null, empty, "[]" or "{}"; a value such as "[ ]" with a space counts as data.
     */
    public static boolean hasData(String data) {
        return !TextUtils.isEmpty(data) && !TextUtils.equals(data, "[]") && !TextUtils.equals(data, "{}");
    }

    public abstract void process(Object... params);
}
