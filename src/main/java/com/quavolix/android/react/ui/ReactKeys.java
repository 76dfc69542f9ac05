/*
 * Holds the string keys for React page arguments and options, together with a log tag. Several of
 * them are the same literals that ReactFragment uses as @FragmentArg names.
 */
package com.quavolix.android.react.ui;

public class ReactKeys {
    public static final String TAG_REACT_NATIVE = "reactnative";

    public static final String SOURCE = "source";

    public static final String CONVERT_KEY = "convertKey";

    public static final String URL = "url";

    public static final String PARAMS = "params";
    public static final String TITLE = "title";

    public static final String MODULE_NAME = "moduleName";

    public static final String SHOW_LOADING_VIEW = "showLoadingView";
    // 本地bundle名称
    public static final String LOCAL_BUNDLE = "localBundle";

    public static final String DEBUG_MODE = "debugMode";

    public static final String COOL = "cool";

    public static final String IMMERSIVE = "immersive";

    public static final String NAV_BAR_STYLE = "navBarStyle";

    public static final String STATUS_BAR_STYLE = "statusBarStyle";

    public static final String BG_COLOR = "bgcolor";

    public static final String IS_SHARE_BRIDGE = "isShareBridge";

    public static final String HIDE_NAV_BAR_BOTTOM_LINE = "hideNavBarBottomLine";

    public static final String PRE_PAGE = "prePage";
}
