/*
 * Wraps the message module's server calls: each public method builds a string-keyed parameter map
 * where it needs one, pairs it with the URL and HTTP method held by one MessageApi constant, and
 * passes a fresh HttpHelper into the inherited requestWithoutParse. The HttpResult goes back to
 * the caller unchanged, with no parsing in this class. Every method catches any Exception, prints
 * its stack trace and returns null, so callers must check for null as well as inspecting the
 * result. No state is shared between calls, because each request gets its own HttpHelper and map.
 */
package com.oblatia.seeyoubaby.message.ui.manager;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.seeyoubaby.message.api.MessageApi;

import java.util.HashMap;
import java.util.Map;

public class BabyMessageManager extends SeeyouManager {

    private Context context;

    /**
     * The superclass receives the application context from AppContext, so the no-argument
     * constructor needs no Context from the caller.
     */
    public BabyMessageManager() {
        super(AppContext.getContext());
        context = AppContext.getContext();
    }

    /**
     * No parameters are sent: HttpParams gets a null map rather than an empty one, and
     * getMessageSettings does the same.
     */
    public HttpResult getMessageTypes() {
        try {
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.MESSAGE_TYPES.getUrl(),
                    MessageApi.MESSAGE_TYPES.getMethod(),
                    new HttpParams(null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so null here means the request failed, not that the
        // server sent an empty answer.
        return null;
    }

    public HttpResult getMessageSettings() {
        try {
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.MESSAGE_SETTINGS.getUrl(),
                    MessageApi.MESSAGE_SETTINGS.getMethod(),
                    new HttpParams(null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Integers become map values by string concatenation, so babyId 12 is sent as "12"; dynamicAt
     * goes out as given, in whatever format the caller supplies.
     */
    public HttpResult updateDynamicTime(int babyId, String dynamicAt) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("baby_id", babyId + "");
            params.put("dynamic_at", dynamicAt);
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.DYNAMIC_TIME.getUrl(),
                    MessageApi.DYNAMIC_TIME.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here the map is wrapped in TextBodyParams instead of HttpParams; setThemeOpen is the only
     * other method that does this.
     */
    public HttpResult deleteBabyMessage(int babyId, int msgId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("baby_id", babyId + "");
            params.put("msg_id", msgId + "");
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.DELETE_BABY_MESSAGE.getUrl(),
                    MessageApi.DELETE_BABY_MESSAGE.getMethod(),
                    new TextBodyParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult getMessageCategories() {
        try {
            Map<String, String> params = new HashMap<>();
            // ret_type is a fixed "1" on every call, and callers cannot choose another value.
            params.put("ret_type", "1");
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.MESSAGE_CATEGORIES.getUrl(),
                    MessageApi.MESSAGE_CATEGORIES.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult setThemeOpen(int babyId, int themeId, boolean open) {
        try {
            Map<String, String> params = new HashMap<>();
            // With a babyId of 0 or below, both baby_id and theme_id are left out whatever themeId
            // holds. For example, (0, 7, true) sends only open=1, while (3, 7, false) sends
            // baby_id=3, theme_id=7 and open=0.
            if (babyId > 0) {
                params.put("baby_id", babyId + "");
                params.put("theme_id", themeId + "");
            }
            // The flag is sent in every case, encoded as "1" or "0".
            params.put("open", open ? "1" : "0");
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.THEME_OPEN.getUrl(),
                    MessageApi.THEME_OPEN.getMethod(),
                    new TextBodyParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult markMessageRead(int babyId, int msgId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("baby_id", babyId + "");
            params.put("msg_id", msgId + "");
            // Takes the same baby_id and msg_id pair as deleteBabyMessage, but wraps it in
            // HttpParams rather than TextBodyParams.
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.MARK_MESSAGE_READ.getUrl(),
                    MessageApi.MARK_MESSAGE_READ.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult getAppConfig() {
        try {
            Map<String, String> params = new HashMap<>();
            // app_id is a fixed literal and is not taken from the caller.
            params.put("app_id", "25");
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.APP_CONFIG.getUrl(),
                    MessageApi.APP_CONFIG.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult updateBabyInfo(String birthday, String babyId, String parentingInfo, String gestationInfo, String isMom, String mode) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("birthday", birthday);
            params.put("baby_id", babyId);
            // Only these two fields are replaced by "" when null; birthday, babyId, isMom and mode
            // go into the map as given, nulls included, since HashMap accepts null values.
            params.put("parenting_info", parentingInfo == null ? "" : parentingInfo);
            params.put("gestation_info", gestationInfo == null ? "" : gestationInfo);
            params.put("is_mom", isMom);
            params.put("mode", mode);
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.UPDATE_BABY_INFO.getUrl(),
                    MessageApi.UPDATE_BABY_INFO.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult queryFollowList(String lastId, String lastPublishTime) {
        try {
            Map<String, String> params = new HashMap<>();
            // Both values are passed through unchanged, nulls included, and nothing in this class
            // checks them.
            params.put("last_id", lastId);
            params.put("last_publish_time", lastPublishTime);
            HttpResult result = requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.FOLLOW_LIST.getUrl(),
                    MessageApi.FOLLOW_LIST.getMethod(),
                    new HttpParams(params));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports that a pushed message reached the app; the answer says whether to show it.
     */
    public HttpResult postMessageAction(String msgId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("msg_id", msgId);
            return requestWithoutParse(
                    new HttpHelper(),
                    MessageApi.MESSAGE_ACTION.getUrl(),
                    MessageApi.MESSAGE_ACTION.getMethod(),
                    new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
