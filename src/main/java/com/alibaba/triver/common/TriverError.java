/*
 * Lists error kinds, each pairing a string code with a message resource id. toJson turns one
 * constant into a JSON object that holds the code and the message text, looked up through
 * InternationalUtil from that resource id.
 */
package com.alibaba.triver.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.R;
import com.alibaba.triver.kit.api.utils.InternationalUtil;

public enum TriverError {

    EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", R.string.triver_appinfo_empty_request_app),
    // 通用错误
    SYSTEM_ERROR("AC_SYSTEM_ERROR", R.string.triver_system_error),

    INVALID_APP_URL("AC_INVALID_APP_URL", R.string.triver_appinfo_invalid_app_url),
    BAD_APP_CONFIG("AC_BAD_APP_CONFIG", R.string.triver_appinfo_bad_app_config),

    PARAM_ERROR("AC_PARAM_ERROR", R.string.triver_appinfo_param_error),
    INVALID_OPERATION("INVALID_OPERATION", R.string.triver_appinfo_invalid_operation),

    // app启动过程相关
    JSC_INIT_TIMEOUT("RT_JSC_INIT_TIMEOUT", R.string.triver_appinfo_jsc_init_timeout),
    LAUNCHER_COMMON_ERROR("AC_LAUNCHER_COMMON_ERROR", R.string.triver_appinfo_launcher_common_error);


    public String errorCode;

    public int errorMsgResId;

    /**
     * Each constant fixes its code and resource id at class load; the code strings mostly carry an
     * "AC_", "AI_" or "RT_" prefix.
     */
    TriverError(String errorCode, int errorMsgResId) {
        this.errorCode = errorCode;
        this.errorMsgResId = errorMsgResId;
    }

    /**
     * to JsonObject with errorCode and localized errorMsg
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        // The message text is looked up on every call rather than stored, so each call reflects
        // the resources at that moment.
        jsonObject.put("errorMsg", InternationalUtil.getString(this.errorMsgResId));
        return jsonObject;
    }
}
