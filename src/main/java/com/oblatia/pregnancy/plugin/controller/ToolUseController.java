package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.framework.statistics.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a use of a tool in the tools' statistics, with the tool's type. Its caller:
 * ui/tools/antenatalcare_new/AntenatalCareDetailFragment reports a use each time its check is shown.
 */
public class ToolUseController {

    private static class Holder {
        static final ToolUseController INSTANCE = new ToolUseController();
    }

    public static ToolUseController getInstance() {
        return Holder.INSTANCE;
    }

    public void onToolUsed(Context context, int toolType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(toolType));
        EventTracker.trackEventMap(context, "", params);
    }
}
