/*
 * Fetches a week's mother-change data from the home API, optionally for one day, and keeps cached
 * MotherTipsDO rows keyed by week using the baseDAO inherited from ToolBaseManager. Network errors
 * are caught and reported as a null result.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.MotherChangeResponseData;

import java.io.IOException;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * HomeMotherTipManager
 */
public class HomeMotherTipManager extends ToolBaseManager {

    @Inject
    public HomeMotherTipManager() {

    }

    /**
     * 获取某周的母亲变化
     */
    public HttpResult<MotherChangeResponseData> fetchMotherTip(HttpHelper httpHelper, int week) {
        // Day 0 sends only the week, with no gestation day.
        return fetchMotherTipByDay(httpHelper, week, 0);
    }

    public HttpResult<MotherChangeResponseData> fetchMotherTipByDay(HttpHelper httpHelper, int week, int day) {
        HttpResult<MotherChangeResponseData> httpResult = null;
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("week", String.valueOf(week));
        // The sent gestation day is one more than the given day: day 3 sends "4"; day 0 omits the
        // parameter.
        if (day != 0) {
            map.put("gestation_day", String.valueOf(day + 1));
        }
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_MOTHER_TIP.getUrl(), PregnancyHomeAPI.GET_MOTHER_TIP.getMethod(), new HttpParams(map), MotherChangeResponseData.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // Null when parsing, IO or HTTP fails; callers must check both null and isSuccess().
        return httpResult;
    }

    public MotherTipsDO queryMotherTip(int week) {
        // Matches on the week column; the controller treats a null result as no cached row.
        return (MotherTipsDO) baseDAO.get().queryEntity(MotherTipsDO.class, SqlSelector.from(MotherTipsDO.class).where("week", "=", week));
    }

    public void deleteMotherTip(MotherTipsDO mtdo) {
        baseDAO.get().delete(mtdo);
    }

    public void saveMotherTip(final MotherTipsDO mtdo) {
        // Inserts without checking for an existing row of the same week.
        baseDAO.get().insert(mtdo);
    }
}
