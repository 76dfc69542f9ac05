/*
 * Holds account helpers for the profile screens. validateNickname checks a nickname in a fixed
 * order and shows a toast for the first rule it breaks. updateUserAddress and
 * fetchUserAddressWithCallback call AccountManager through ThreadUtil and copy the returned
 * address fields into AccountPreferences, which is the state they share with the rest of the app.
 * checkNicknameSet gates an action on being logged in and having a nickname, and opens the login
 * or nickname screen otherwise.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.app.common.event.EventManager;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户昵称与地址的处理
 */
public class UserNameManager {

    /**
     * Substrings a nickname may not contain; the brand name is read once, when the class is
     * initialised.
     */
    private static final String[] forbiddenWords = new String[]{"管理员", "橙妈",
            StringCheckUtils.getAppBrandName(), "小橙", "小贴士", "大姨吗"};

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserNameManager instance;

    public static UserNameManager getInstance() {
        if (instance == null) {
            instance = new UserNameManager();
        }
        return instance;
    }

    /**
     * 验证昵称是否可用
     *
     * @return true：可用，false：不可用
     */
    public boolean validateNickname(Activity activity, String nickname) {
        // The checks run in order and the first one that fails shows its toast and returns false.
        // The order is empty, a space character, a length below 2 or above 20, more than 6 digits,
        // and then a forbidden word. Any exception also yields false.
        try {
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showToast(activity, "昵称不能为空哦~");
                return false;
            }
            // Only the ASCII space is checked here.
            if (nickname.contains(" ")) {
                ToastUtils.showToast(activity, "昵称不能含有空格哦~");
                return false;
            }
            // The length comes from StringCheckUtils.getLength, so its unit is whatever that
            // method counts, not necessarily String.length().
            final int length = StringCheckUtils.getLength(nickname);
            if (length < 2) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.nickname_limit_small_2));
                return false;
            }
            if (length > 20) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.nickname_limit_2));
                return false;
            }

            // Digits are counted over the whole name, not as one run: "12ab34cd567" has 7 digits
            // and is rejected.
            if (countDigits(nickname) > 6) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.nickname_sub_number));
                return false;
            }
            // The first forbidden word found is the one named in the toast.
            for (String forbiddenWord : forbiddenWords) {
                if (nickname.contains(forbiddenWord)) {
                    ToastUtils.showToast(activity, "很抱歉，不允许使用带“" + forbiddenWord
                            + "”的昵称哦~");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null or empty input gives 0.
     */
    private int countDigits(String str) {
        int count = 0;
        if (!StringUtils.isEmpty(str)) {
            // Every non-digit becomes a comma, and the lengths of the remaining pieces are summed.
            // For example, "ab12c345" becomes ",,12,345", which splits into "", "", "12" and
            // "345", giving 0+0+2+3 = 5.
            String[] parts = str.replaceAll("[^0-9]", ",").split(",");
            for (String p : parts) {
                count += p.length();
            }
        }
        return count;
    }

    /**
     * 保存用户地址
     */
    public void updateUserAddress(Context context, String addressId, String recipient, String detail, String postcode, String phoneNumber, int province, int city, int area, final onUserAddressSuccessUpdateListener listener) {
        // The listener is called directly on both result branches, so callers must pass a non-null
        // one. A null HttpResult leaves it uncalled.
        try {
            final Context appContext = context.getApplicationContext();
            // Exceptions thrown while scheduling, such as from a null context, are caught by the
            // outer try; exceptions raised later in onFinish are not.
            ThreadUtil.runTask(appContext, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // The HttpResult returned here is what onFinish receives as obj.
                    return AccountManager.getInstance().updateAddress(appContext, addressId, recipient, detail, postcode, phoneNumber, province, city, area);
                }

                @Override
                public void onFinish(Object obj) {
                    HttpResult r = (HttpResult) obj;
                    // With no result, neither onSuccess nor onFailure is called.
                    if (r == null) {
                        return;
                    }
                    int statusCode = r.getStatusCode();
                    if (r.isSuccess() && (statusCode == 201 || statusCode == 200)) {//返回201或200均视为成功
                        // onSuccess runs before the preferences below are written, so code inside
                        // it that reads AccountPreferences still sees the previous address.
                        listener.onSuccess();
                        try {
                            // Only the text fields are stored from the response. Province, city
                            // and area keep their stored values, and the detail comes from
                            // "detail_new".
                            JSONObject jsonObject = new JSONObject(r.getResult().toString());
                            AccountPreferences accountPreferences = AccountPreferences.getInstance(appContext);
                            accountPreferences.setAddressId(jsonObject.optString("id"));
                            accountPreferences.setRecipient(jsonObject.optString("recipient"));
                            accountPreferences.setDetail(jsonObject.optString("detail_new"));
                            accountPreferences.setPostcode(jsonObject.optString("postcode"));
                            accountPreferences.setPhoneNumber(jsonObject.optString("phone_number"));
                            accountPreferences.setAddressSaved(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-success result, including a status other than 200 or 201, is
                        // reported with the server's error message, which may be null.
                        String error_message = r.getErrorMessage();
                        listener.onFailure(error_message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取用户地址
     */
    public void fetchUserAddress(Context context) {
        // Runs the fetch with no completion callback.
        fetchUserAddressWithCallback(context, null);
    }

    /**
     * 获取用户地址，完成后通知回调
     */
    public void fetchUserAddressWithCallback(Context context, final Callback callback) {
        // Results are written only to AccountPreferences; the callback gets no data and runs for
        // every return path of onExcute, including no network and a failed request.
        try {
            final Context appContext = context.getApplicationContext();
            ThreadUtil.runBackgroundTask(appContext, new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // With no network the stored address is left unchanged.
                    if (!NetworkUtils.isNetworkConnected(appContext)) {
                        return null;
                    }
                    HttpResult result = AccountManager.getInstance().fetchAddress(appContext);
                    // A failed request also leaves the stored address unchanged.
                    if (!HttpResult.isSuccess(result)) {
                        return null;
                    }
                    AccountPreferences prefs = AccountPreferences.getInstance(appContext);
                    try {
                        String ret = result.getResult().toString();
                        // An empty body is treated as "no address" and clears the stored one. A
                        // body of "[]" is not empty, so getJSONObject(0) throws, the exception is
                        // caught, and nothing is changed.
                        if (!StringUtils.isEmpty(ret)) {
                            // Only the first address in the returned array is stored.
                            JSONObject jsonObject = new JSONArray(ret).getJSONObject(0);
                            prefs.setAddressId(jsonObject.optString("id"));
                            prefs.setRecipient(jsonObject.optString("recipient"));
                            prefs.setDetail(jsonObject.optString("detail"));
                            prefs.setPostcode(jsonObject.optString("postcode"));
                            prefs.setPhoneNumber(jsonObject.optString("phone_number"));
                            prefs.setProvince(jsonObject.optInt("province"));
                            prefs.setCity(jsonObject.optInt("city"));
                            prefs.setArea(jsonObject.optInt("area"));
                            // The saved flag is false when an address was loaded and true when the
                            // stored one was cleared.
                            prefs.setAddressSaved(false);
                        } else {
                            // 清空旧数据
                            prefs.setAddressId("");
                            // Strings are cleared to "" and the region ids to 0, so readers see
                            // "no address" rather than stale values.
                            prefs.setRecipient("");
                            prefs.setDetail("");
                            prefs.setPostcode("");
                            prefs.setPhoneNumber("");
                            prefs.setProvince(0);
                            prefs.setCity(0);
                            prefs.setArea(0);
                            prefs.setAddressSaved(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object obj) {
                    // Called whether or not anything was stored, so it means the fetch is
                    // finished, not that it succeeded.
                    if (callback != null)
                        callback.call();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户是否已登录并设置了昵称
     */
    public boolean checkNicknameSet(Context context, String msg) {
        // Uses the application context for toasts, event logging and launching, so the caller's
        // Activity is not kept.
        Context mContext = context.getApplicationContext();
        // When not logged in, msg is shown, an event is recorded and the login screen is opened;
        // the caller's action should not continue on false.
        if (!LoginUserIdProvider.getInstance().isLogin(mContext)) {
            ToastUtils.showToast(mContext, msg);
            EventManager.getInstance().recordEvent(mContext, "tc-dlcz", -334, "");
            Helper.startActivityNewTask(mContext, LoginActivity.class);
            return false;
        } else {
            // 如果未设置昵称，则提示去设置
            if (StringUtils.isEmpty(LoginUserIdProvider.getInstance().getNickname(mContext))) {
                // Logged in but with no nickname opens the nickname screen and also returns false.
                ToastUtils.showToast(mContext, "请先设置你的昵称哦~");
                Helper.startActivityNewTask(mContext, NicknameActivity.class);
                return false;
            }
            return true;
        }
    }

    /**
     * onSuccess follows a 200 or 201 response; onFailure carries the response's error message.
     */
    public interface onUserAddressSuccessUpdateListener {
        public void onSuccess();

        public void onFailure(String msg);
    }

}
