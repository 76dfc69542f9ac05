package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fetches the pregnancy encyclopedia (its modes, categories and entries) from the server.
 */
public class EncyclopediaManager extends ToolBaseManager {

    @Inject
    public EncyclopediaManager() {
    }

    /**
     * 获取百科列表: the user's mode, and in the mother mode the baby's age in days; the raw
     * response, or null when the request fails.
     */
    public HttpResult fetchEncyclopediaList(HttpHelper httpHelper, int mode, int daySum) {
        Map<String, String> map = new HashMap<String, String>();
        HttpResult result = null;
        try {
            map.put("mode", String.valueOf(mode));
            map.put("day", String.valueOf(daySum));
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.ENCYCLOPEDIA_LIST.getUrl(), PregnancyToolAPI.ENCYCLOPEDIA_LIST.getMethod(), new HttpParams(map));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
