/*
 * Posts the user's profile, or only a new nickname, to the account server and reports the outcome
 * to a UserSyncManager.SyncCallback. doInBackground turns its Object arguments into Strings and
 * calls requestSync. requestSync picks the JSON body by syncType and sends it through
 * AccountManager. The HttpResult it returns reaches onPostExecute and then onSyncResult. The
 * profile body is read from UserPreferences, ISyncUiCallback and BizHelper when the request is
 * built, so it holds whatever those hold at that moment.
 */
package com.velmefen.seeyou.ui.activity.user.controller.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.protocol.ISyncUiCallback;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 同步用户资料到服务器
 *
 */
@SuppressLint("StaticFieldLeak")
public class SyncUserConfigTask extends ExecutorTask {

    private static final String SYNC_TAG = "SyncUserConfig2ServerTask";
    /**
     * May be null; every use below checks for null first.
     */
    private UserSyncManager.SyncCallback callback;
    /**
     * 1 selects the nickname-only body; any other value sends the full profile.
     */
    private int syncType;
    /**
     * Always the context from AppContext.getContext(), never one passed in by the caller.
     */
    private Context context;

    public SyncUserConfigTask(UserSyncManager.SyncCallback callback, int syncType) {
        this.context = AppContext.getContext();
        this.syncType = syncType;
        this.callback = callback;
    }

    private JSONObject buildUserJson(Context context) {
        // Any exception is printed and the object is still returned with the keys put so far, so a
        // failure partway can send a partial body.
        JSONObject json = new JSONObject();
        UserPreferences preference = UserPreferences.getInstance(context);
        try {
            json.put("hospital_city_id", preference.getMyHospitalCityId());
            json.put("hospital_id", preference.getMyHospitalId());
            json.put("menstrual_cycle", preference.getPeriodCircle());
            // birthday and birth_year are left out when unset (empty, or not above 0), while the
            // neighbouring fields are sent as read, even with default values.
            if (!StringUtils.isEmpty(preference.getBirthday())) {
                json.put("birthday", preference.getBirthday());
            }
            int birthYear = preference.getBirthYear();
            if (birthYear > 0) {
                json.put("birth_year", birthYear);
            }
            json.put("height", preference.getHeight());
            json.put("is_married", preference.isMarried());
            json.put("location", preference.getMyCity());
            String qq = preference.getQq();
            // An empty qq, or one that StringUtils.isNull accepts, is sent as an empty string, so
            // the key is present rather than omitted.
            if (StringUtils.isEmpty(qq) || com.oblatia.sdk.core.StringUtils.isNull(qq)) {
                qq = "";
            } else {
                qq = preference.getQq();
            }
            json.put("qq", qq);

            String email = preference.getEmail();
            // Same rule as qq, sent under the key contact_email.
            if (StringUtils.isEmpty(email) ||
                    com.oblatia.sdk.core.StringUtils.isNull(email)) {
                json.put("contact_email", "");
            } else {
                json.put("contact_email", preference.getEmail());
            }
            // Runs last and catches its own exceptions, so the fields above stay in place even if
            // it fails.
            addCycleInfo(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 添加预产期等信息
     */
    private void addCycleInfo(Context context, JSONObject json) {
        // Both values are fetched before anything is put, so if either call throws, none of mode,
        // duration_of_menstruation or duedate is added. duedate is added only when mode is 1 and
        // getYuchanqi returned non-null.
        try {
            ISyncUiCallback syncUiCallback = ProtocolInterpreter.getDefault().create(ISyncUiCallback.class);
            String yuchanqi = syncUiCallback.getYuchanqi();
            int periodDuration = syncUiCallback.getPeriodDuration(context);
            int mode = BizHelper.getInstance().getMode();
            json.put("mode", mode);
            json.put("duration_of_menstruation", periodDuration);
            if (1 == mode && yuchanqi != null) {
                json.put("duedate", yuchanqi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildNicknameJson(String nickName) {
        JSONObject json = new JSONObject();
        try {
            // A null nickName leaves the object empty, since org.json removes a key that is put
            // with a null value.
            json.put("screen_name", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    protected HttpResult requestSync(String... params) {
        UserController userController = UserController.getInstance();
        // Sends only when the user is logged in or in local-only mode; otherwise it returns null
        // without a request, and onSyncResult receives that null. With syncType 1, params must
        // hold at least one element, or params[0] throws.
        if (userController.isLoggedIn(context) || userController.isLocalOnly(context)) {
            JSONObject json;
            if (syncType == 1) {
                //更新用户昵称请求
                json = buildNicknameJson(params[0]);
            } else {
                //更新除昵称外其他基本信息请求
                json = buildUserJson(context);
            }
            return AccountManager.getInstance().postJsonRequest(context, json);
        }
        return null;
    }

    /**
     * Success means HttpResult.isSuccess accepts the result and its status is in 200–399. That
     * path returns early after the callback, so the failure handling below never runs for it.
     * Example: status 304 counts as success, while 400 falls through to the failure path.
     */
    protected void onSyncResult(HttpResult hr) {
        super.onPostExecute(hr);
        // Stays -1 unless isSuccess passed, so the status 13 branch below runs only for an
        // accepted result that carries status 13.
        int statusCode = -1;
        if (HttpResult.isSuccess(hr)) {
            statusCode = hr.getStatusCode();
            if (statusCode >= 200 && statusCode < 400) {
                LogUtil.log(SYNC_TAG, "-->同步用户资料成功");
                // getResult() must be non-null on this path, since toString is called on it.
                String result = hr.getResult().toString();
                if (callback != null) {
                    // The callers read the answer's text in onError and a refused HttpResult in
                    // onResult (NicknameActivity, HospitalActivity$2, ProfileViewModel).
                    callback.onError(result);
                    return;
                }
            }
        }
        LogUtil.log(SYNC_TAG, "-->同步用户资料失败");
        if (callback != null) {
            callback.onResult(hr);
        }
        // Runs after the callback has already seen the result. It posts a LoginEvent, dispatches
        // extend operation -888 and resets the calendar sync count.
        if (statusCode == 13) {
            EventBus.getDefault().post(new LoginEvent("account_sync_fail"));
            ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-888, "");
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).resetSyncCount(context);
        }

    }

    /**
     * Arrays.copyOf with String[].class throws ArrayStoreException if any argument is not a
     * String. Null elements pass through.
     */
    @Override
    protected Object doInBackground(Object[] objs) {
        // UserSyncManager hands the task its message through the raw type's Object varargs.
        return requestSync(java.util.Arrays.copyOf(objs, objs.length, String[].class));
    }

    /**
     * The cast accepts null, which requestSync returns when no user is logged in and the app is
     * not in local-only mode.
     */
    @Override
    protected void onPostExecute(Object o) {
        onSyncResult((HttpResult) o);
    }
}
