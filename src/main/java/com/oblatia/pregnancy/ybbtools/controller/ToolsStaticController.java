/*
 * Sends usage statistics for the tools screen. Each report method hands its work to
 * submitNetworkTask from the base controller and returns at once, without posting any result. Tool
 * jumps go to GaController as a /bi_tools event. Tip exposure and tool statistics go through the
 * injected Lazy OblatiaStatisticalManager, which is resolved only inside the task.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ToolsStaticController extends PregnancyToolBaseController {
    @Inject
    Lazy<OblatiaStatisticalManager> statisticalManagerLazy;

    @Inject
    public ToolsStaticController() {
    }

    public static final int TYPE_ENTER = 1;
    public static final int TYPE_EXIT = 2;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_EXPOSURE = 8;

    /**
     * Sends one /bi_tools event with all four values as strings. For example, tool "7" at position
     * 3 with action 1 in role mode 2 sends {tools_id=7, action=1, pregnancy_mode=2, position=3}.
     */
    public void reportToolJump(final String toolId, final int position, final int action) {
        submitNetworkTask("post_tool_jump_stat", new HttpTaskBase() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("tools_id", toolId);
                params.put("action", String.valueOf(action));
                params.put("pregnancy_mode", String.valueOf(getRoleMode()));
                params.put("position", String.valueOf(position));
                GaController.getInstance(ToolInjector.getContext()).sendEvent("/bi_tools", params);
            }
        });

    }

    public static final String POSITION_KEY = "position";

    /**
     * The current login state goes along with each record, and a null homeTipsStaticDO is passed
     * on to reportTips without any check.
     */
    public void reportTipsExposure(final Context context, final HomeTipsStaticDO homeTipsStaticDO) {
        submitNetworkTask("exposureTips", new HttpTaskBase() {
            @Override
            public void run() {
                statisticalManagerLazy.get().reportTips(context, homeTipsStaticDO, isLogined());
            }
        });
    }

    /**
     * Posts the given type through the base controller HTTP helper.
     */
    public void reportToolStatistics(final int type) {
        submitNetworkTask("post_tool_statistics", new HttpTaskBase() {
            @Override
            public void run() {
                statisticalManagerLazy.get().postStatistics(getHttpHelper(), type);
            }
        });
    }
}
