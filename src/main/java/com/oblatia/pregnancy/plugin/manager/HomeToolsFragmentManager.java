package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The more-tools page's data: the server's tool groups for the user's mode, and the tools the user has
 * seen, kept per user in the tools' database so a tool stays "new" only until it is opened.
 */
public class HomeToolsFragmentManager extends ToolBaseManager {

    @Inject
    public HomeToolsFragmentManager() {
    }

    /** The tool groups for the mode, unparsed ({"data": [groups]}), or null when the request fails. */
    public HttpResult requestTools(HttpHelper httpHelper, int mode) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mode", String.valueOf(mode));
            return requestWithoutParse(httpHelper, PregnancyToolAPI.HOME_TOOLS.getUrl(),
                    PregnancyToolAPI.HOME_TOOLS.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The tools kept for the user. */
    public List<HomeToolDO> getLocalTools(long userId) {
        return baseDAO.get().query(HomeToolDO.class, SqlSelector.from(HomeToolDO.class).where("userId", "=", userId));
    }

    /** Keeps the tools, each in place of the user's copy of the same tool. */
    public void saveTools(List<HomeToolDO> tools) {
        for (HomeToolDO tool : tools) {
            updateToolStatus(tool, tool.getUserId());
        }
    }

    /** Keeps the tool's edit time and new flag for the user. */
    public void updateToolStatus(HomeToolDO tool, long userId) {
        SqlWhere where = SqlWhere.where("userId", "=", userId).and("id", "=", tool.getId());
        if (baseDAO.get().update(tool, where, "edittime", "is_new") <= 0) {
            baseDAO.get().insert(tool);
        }
    }
}
