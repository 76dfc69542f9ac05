/*
 * Sends tool and tip statistics, each on a network task so the caller returns at once. The two
 * tool reports build the same map of tool id, current role mode and position, differing only in
 * action, "1" for show and "2" for click, and send it to the /bi_tools path through GaController.
 * Tip exposure goes to the statistical manager with the login state read when the task runs.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.HashMap;

import javax.inject.Inject;

public class ToolsStaticController extends PregnancyToolBaseController {

    /**
     * Built on its first get(), which happens inside the exposure task.
     */
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManagerLazy;

    @Inject
    public ToolsStaticController() {
    }

    public void reportToolJumpClick(final String toolsId, final int position) {
        submitNetworkTask("post_tool_jump_stat", new HttpTaskBase() {
            @Override
            public void run() {
                // Role mode and position are sent as decimal strings; for example position 3 in
                // role mode 1 gives "3" and "1".
                HashMap hashMap = new HashMap();
                hashMap.put("tools_id", toolsId);
                hashMap.put("pregnancy_mode", String.valueOf(getRoleMode()));
                hashMap.put("position", String.valueOf(position));
                hashMap.put("action", "2");
                GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/bi_tools", hashMap);
            }
        });
    }

    public void reportToolJumpShow(final String toolsId, final int position) {
        submitNetworkTask("post_tool_jump_stat", new HttpTaskBase() {
            @Override
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("tools_id", toolsId);
                hashMap.put("pregnancy_mode", String.valueOf(getRoleMode()));
                hashMap.put("position", String.valueOf(position));
                hashMap.put("action", "1");
                GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/bi_tools", hashMap);
            }
        });
    }

    public void reportTipExposure(final Context mContext, final HomeTipsStaticDO homeTipsStaticDO) {
        submitNetworkTask("exposureTips", new HttpTaskBase() {
            @Override
            public void run() {
                oblatiaStatisticalManagerLazy.get().reportTips(mContext, homeTipsStaticDO, isLogined());
            }
        });
    }

}
