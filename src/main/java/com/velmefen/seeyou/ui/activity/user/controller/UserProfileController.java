/*
 * Validates nicknames, keeps the user's mailing address in sync between the server and
 * UserPreferences, and gates actions on login. validateNickname runs a fixed sequence of checks
 * and shows a toast for the first one that fails. saveAddress and fetchAddress each pass a request
 * to AccountManager on a TaskRunner task and write the returned fields into UserPreferences. The
 * address sync flag ends up true after a save or an empty fetch, and false after a filled fetch.
 * checkLoginAndNickname sends the user to the login or nickname screen when its checks fail.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileController {

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static UserProfileController instance;
	/**
	 * These substrings are rejected by validateNickname. The list is fixed words plus the platform
	 * circle name, which is read once when the class is initialised.
	 */
	private static final String[] bannedWords = new String[]{"管理员", "橙妈", StringUtil.getPlatformCircleName(), "甜橙", "小贴士", "大姨吗"};

	public static UserProfileController getInstance() {
		if (instance == null) {
			instance = new UserProfileController();
		}
		return instance;
	}

	/**
	 * Checks run in this order: empty, contains an ASCII space, byte length outside 2..20 as
	 * measured by StringUtil.getByteLength, more than six digits in total, then any banned
	 * substring. The first failure shows its toast and returns false, and any exception thrown
	 * along the way also yields false.
	 */
	public boolean validateNickname(Activity context, String nickname) {
		try {
            if (TextUtils.isEmpty(nickname)) {
            	ToastUtils.show(context, "昵称不能为空哦~");
                return false;
            } else if (nickname.contains(" ")){
            	ToastUtils.show(context, "昵称不能含有空格哦~");
            	return false;
            }
            int bytes = StringUtil.getByteLength(nickname);
            if (bytes < 2) {
            	ToastUtils.show(context, context.getResources().getString(R.string.nickname_limit_small_2));
            	return false;
            } else if (bytes > 20) {
            	ToastUtils.show(context, context.getResources().getString(R.string.nickname_limit_2));
            	return false;
            }
            // Digits are counted across the whole name, not only in runs. "a12b345" has five
            // digits and passes, while "abc1234567" has seven and fails.
            if(countDigits(nickname) > 6){
            	ToastUtils.show(context, context.getResources().getString(R.string.nickname_sub_number));
            	return false;
            }
            for (String bannedWord : bannedWords) {
				if (nickname.contains(bannedWord)) {
					ToastUtils.show(context, "很抱歉，不允许使用带“" + bannedWord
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
	 * Replaces every non-digit with a comma and sums the lengths of the pieces, which equals the
	 * number of digit characters. For "a12b345" the result ",12,345" splits into "", "12" and
	 * "345", giving 0+2+3 = 5. Null or empty input returns 0.
	 */
	private int countDigits(String src) {
		int count = 0;
		if(!StringUtils.isEmpty(src)){
			String parts[] = src.replaceAll("[^0-9]", ",").split(",");
			for(int i=0; i<parts.length; i++){             
				count += parts[i].length();
			}
		}
		return count;

	}
	
	/**
	 * Receives the result of saveAddress; onError gets the server's error message.
	 */
	public interface AddressCallback {
		void onSuccess();
		void onError(String error);
	}
	
	/**
	 * Sends the address on a TaskRunner task and reports through callback. The callback must not
	 * be null, because onFinish calls it without a check.
	 */
	public void saveAddress(final Context context, 
            final String aid, final String receiver, final String address,
            final String postcode, final String phone, 
            final int provinceId, final int cityId, final int districtId,
            final AddressCallback callback) {
        try {
            // The task holds only the application context, not the caller's context.
            final Context appContext = context.getApplicationContext();
            TaskRunner.addTask(appContext, new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                	HttpResult result = AccountManager.getInstance()
                	.saveAddress(appContext, aid, receiver, address, postcode, phone, provinceId, cityId, districtId);
                    return result;
                }
                @Override
                public void onFinish(Object result) {
                	HttpResult httpResult = (HttpResult) result;
                	// A null result returns without calling either callback method, so the caller
                	// gets no answer at all.
                	if (httpResult == null) {
                		return;
                	}
                	int status = httpResult.getStatusCode();
                	 // Success needs both isSuccess and a status of 200 or 201; any other status
                	 // goes to onError.
                	 if (httpResult.isSuccess() && (status == 201 || status == 200)) {
                		 // onSuccess fires before the body is parsed. If the JSON is invalid,
                		 // nothing is stored, yet the caller has already been told the save
                		 // succeeded.
                		 callback.onSuccess();
                		 try {
                			 JSONObject address = new JSONObject(httpResult.getResult().toString());
                			 UserPreferences preferences = UserPreferences.getInstance(appContext);
                			 preferences.setAddressAid(address.optString("id"));
                			 preferences.setAddressReceiver(address.optString("recipient"));
                			 // The saved address is read from "detail_new" here, while
                			 // fetchAddress reads "detail".
                			 preferences.setAddress(address.optString("detail_new"));
                			 preferences.setZipcode(address.optString("postcode"));
                			 preferences.setCellphone(address.optString("phone_number"));
                			 preferences.setAddressSync(true);
                		 } catch (JSONException e) {
                			 e.printStackTrace();
                		 }
                	 } else {
                		 callback.onError(httpResult.getErrorMessage());
                	 }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void fetchAddress(final Context context) {
		fetchAddress(context, null);
	}
	
	/**
	 * Loads the stored address on a background network task. When a callback is given, it gets
	 * onComplete in onFinish, with no indication of whether anything changed.
	 */
	public void fetchAddress(final Context context, final ActionCallback callback) {
		 try {
	            final Context appContext = context.getApplicationContext();
	            TaskRunner.addBackgroundNetworkTask(appContext, new TaskRunner.TaskCallback() {
	                @Override
	                public Object onExcute() {
	                	// Without a network the task returns at once and leaves preferences
	                	// unchanged.
	                	if (!NetworkUtils.isNetworkAvailable(appContext)) {
	                        return null;
	                    }
	                	HttpResult result = AccountManager.getInstance().requestSettings(appContext);
	                	if (HttpResult.isSuccess(result)) {
	                		UserPreferences pref = UserPreferences.getInstance(appContext);
	                		try {
	                			String resultStr = result.getResult().toString();
	                			// An empty body clears every address field, sets the region ids to
	                			// 0 and marks sync true. A non-empty body is parsed as a JSON
	                			// array, and only its first element is used.
	                			if (!StringUtils.isEmpty(resultStr)) {
	                				JSONArray jsonArray = new JSONArray(resultStr);
	                				// An empty array "[]" makes getJSONObject(0) throw a
	                				// JSONException, which is caught, so preferences keep their
	                				// previous values.
	                				JSONObject addressobj = jsonArray.getJSONObject(0);
	                				pref.setAddressAid(addressobj.optString("id"));
	                				pref.setAddressReceiver(addressobj.optString("recipient"));
		                			pref.setAddress(addressobj.optString("detail"));
		                			pref.setZipcode(addressobj.optString("postcode"));
		                			pref.setCellphone(addressobj.optString("phone_number"));
		                			pref.setProvinceId(addressobj.optInt("province"));
		                			pref.setCityId(addressobj.optInt("city"));
		                			pref.setDistrictId(addressobj.optInt("area"));
		                			pref.setAddressSync(false);
	                			} else {
	                				pref.setAddressAid("");
	                				pref.setAddressReceiver("");
		                			pref.setAddress("");
		                			pref.setZipcode("");
		                			pref.setCellphone("");
		                			pref.setProvinceId(0);
		                			pref.setCityId(0);
		                			pref.setDistrictId(0);
		                			pref.setAddressSync(true);
	                			}
	                		} catch (JSONException e) {
	                			e.printStackTrace();
	                		}
	                	}
	                    return null;
	                }
	                @Override
	                public void onFinish(Object result) {
	                	if (callback != null) {
	                		callback.onComplete();
	                	}
	                }
	            });
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Returns true only when the user is logged in and has a non-empty session key. Otherwise it
	 * shows a toast, opens LoginActivity or NicknameActivity in a new task, and returns false.
	 * Login is checked first, so a logged-out user never reaches the nickname screen.
	 */
	public boolean checkLoginAndNickname(Context context, String errorMessage) {
		final Context appContext = context.getApplicationContext();
        if (!UserController.getInstance().isLoggedIn(appContext)) {
            ToastUtils.show(appContext, errorMessage);
            // Only the logged-out branch records a statistic.
            EventLogger.getInstance().recordStatistic(appContext, "tc-dlcz", -334, "");
            MiscUtils.startActivityInNewTask(appContext, LoginActivity.class);
            return false;
        }
        if (StringUtils.isEmpty(UserController.getInstance().getSessionKey(appContext))) {
            ToastUtils.show(appContext, "请先设置你的昵称哦~");
            MiscUtils.startActivityInNewTask(appContext, NicknameActivity.class);
            return false;
        }
        return true;
	}

}
