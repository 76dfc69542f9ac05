/*
 * Base class for parsers of home-feed JSON. The constructor stores the request parameters, the
 * JSON, the output lists, the source, the position and the page index for a subclass's parse, and
 * derives isMixTask. isValidData screens raw strings before parsing.
 */
package com.oblatia.pregnancy.plugin.controller.parse;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.List;

import org.json.JSONObject;

public abstract class IParser {
    public boolean isMixTask;
    JSONObject json;
    String source;
    int position;
    HomeDataRequestParam requestParam;
    List<List<? extends IHomeData>> dataLists;
    List<IHomeData> homeDataList;
    int pageIndex;

    public IParser(HomeDataRequestParam requestParam, JSONObject json, List<List<? extends IHomeData>> dataLists, List<IHomeData> homeDataList,
                   String source, int position, int pageIndex) {
        this.requestParam = requestParam;
        this.json = json;
        this.dataLists = dataLists;
        this.homeDataList = homeDataList;
        this.source = source;
        this.position = position;
        this.pageIndex = pageIndex;
        // False when requestParam is null; otherwise true if either the new-task-info flag or
        // isMohterMix is set.
        isMixTask = requestParam != null && (requestParam.isNewTaskInfo() || requestParam.isMohterMix);
    }

    public static boolean isValidData(String data) {
        // Rejects null, "", "[]" and "{}" by exact match, so "[1]" and "[ ]" both pass.
        return !TextUtils.isEmpty(data) && !TextUtils.equals(data, "[]") && !TextUtils.equals(data, "{}");
    }

    public abstract void parse(Object... objects);
}
