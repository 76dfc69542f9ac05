package com.oblatia.pregnancy.plugin.proxy;

import android.app.Activity;

import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import javax.inject.Inject;

/**
 * The tools' PregnancyHome2Tool protocol: what the pregnancy home asks of the tools (framework's method/PregnancyHome2Tool routes to it).
 * Written from oustside/PregnancyToolDock, which injects it and hands it out from its bean factory;
 * it holds the members that built callers call.
 */
public class PregnancyHome2ToolImp {
    @Inject
    public PregnancyHome2ToolImp() {
    }

    public void goHomeDailyTipsActivity(Activity activity, TipsDetailDO tipsDetailDO, int index, int entranceId, int openMode) {
        PregnancyToolDock.instance.startHomeDailyTipsActivityWithMode(activity, tipsDetailDO, index, entranceId, openMode);
    }
}
