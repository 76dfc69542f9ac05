/*
 * Holds static lists of scheme prefixes that are filled once, chosen by the build flags in
 * CommonConfig. Each flag that is set adds one in-app prefix and the other three as out-app
 * prefixes. If either list is still empty afterwards, a default set is added. OldWebViewProtocol
 * calls init in its constructor and matches URLs against APP_OUT_SCHEME.
 */
package com.oblatia.framework.ui.webview.protocol;

import android.annotation.TargetApi;
import android.content.Context;

import com.oblatia.framework.common.CommonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Schema {
    private static final String TAG = "Schema";
    public static final String APP_SCHEME = "oblatia";
    protected Context context;
    protected Map<String, String> actionsMap;
    public static final String OTHER_KEY = "info";
    public static final String PARAMS_KEY = "params";
    public static List<String> APP_IN_SCHEME = new ArrayList<String>();
    public static List<String> APP_OUT_SCHEME = new ArrayList<String>();
    public static String ENCODING = "UTF-8";
    /**
     * Shared by all callers, so init fills the lists at most once per process.
     */
    private static boolean isInit = false;

    public static void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // The flag checks are independent, so if several flags are true, each one appends its
        // prefixes and the lists can hold duplicates.
        if (CommonConfig.isSeeyou()) {// 如果是灵感版，则只拦截灵感版的界面
            APP_IN_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.yunqi");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
        if (CommonConfig.isYunqi() || CommonConfig.isOblatiaYunqi()) {// 如果是孕期版，则只拦截孕期版的界面
            APP_IN_SCHEME.add("quavolix.yunqi");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
        if (CommonConfig.isBaby()) {// 如果是宝宝谷版，则只拦截宝宝谷版的界面
            APP_IN_SCHEME.add("quavolix.yuer");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yunqi");
        }
        if (CommonConfig.isYouzijie()) {// 如果是优孕街版，则只拦截优孕街版的界面
            APP_IN_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.yuer");
            APP_OUT_SCHEME.add("quavolix.yunqi");
        }
        // Reached with empty lists only when no flag matched, and then it adds the same set as the
        // first flag branch.
        if (APP_IN_SCHEME.size() == 0 ||
                APP_OUT_SCHEME.size() == 0) {

            APP_IN_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.yunqi");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
    }

    @TargetApi(8)
    public Map<String, String> getActionsMap() {
        return actionsMap;
    }
}
