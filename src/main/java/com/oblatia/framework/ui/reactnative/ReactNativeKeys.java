/*
 * String constants naming the keys under which React Native page options are passed, such as
 * source, url, params, title, module name, loading view, local bundle, debug mode, bar styles,
 * background colour and bridge sharing. The class holds only these values and no logic; what each
 * key means is set by the code that reads it.
 */
package com.oblatia.framework.ui.reactnative;

public class ReactNativeKeys {
    public static final String KEY_TYPE = "reactnative";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_CONVERT = "convertKey";
    public static final String KEY_URL = "url";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MODULE_NAME = "moduleName";
    public static final String KEY_SHOW_LOADING_VIEW = "showLoadingView";
    public static final String KEY_LOCAL_BUNDLE = "localBundle";
    public static final String KEY_DEBUG_MODE = "debugMode";
    public static final String KEY_COOL = "cool";
    public static final String KEY_IMMERSIVE = "immersive";
    public static final String KEY_NAV_BAR_STYLE = "navBarStyle";
    public static final String KEY_STATUS_BAR_STYLE = "statusBarStyle";
    public static final String KEY_BG_COLOR = "bgcolor";
    public static final String KEY_SHARE_BRIDGE = "isShareBridge";
    public static final String KEY_HIDE_NAV_BAR_BOTTOM_LINE = "hideNavBarBottomLine";
    public static final String KEY_PRE_PAGE = "prePage";


}
