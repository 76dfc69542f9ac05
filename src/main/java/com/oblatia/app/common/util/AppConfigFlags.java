/*
 * Holds app-wide switches: the debug flags are fixed false at compile time, and the config flags
 * are read once when the class loads.
 */
package com.oblatia.app.common.util;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;

/**
 * 请注意：这个类已经废弃
 */
@Deprecated
public class AppConfigFlags {
    public static final boolean configFlag;

    public static final boolean configFlagB;
    public static final boolean configFlagC;
    public static final boolean configFlagD;


    public static final boolean debugFlagE = false;
    public static final boolean debugFlagF = false;
    public static final boolean debugFlagG = false;

    public static final String productName = "seeyou";

    static {
        // The value is read once on first class load, and the B, C and D flags copy it, so all
        // four always agree.
        configFlag = ConfigManager.getInstance(AppContext.getContext()).isEnabled();

        configFlagB = configFlag;
        configFlagC = configFlag;
        configFlagD = configFlag;
    }

}
