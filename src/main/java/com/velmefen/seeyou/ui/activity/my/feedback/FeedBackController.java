/*
 * Singleton helper for the feedback screen. It fetches a page of feedback from the server,
 * decrypts the body when the response marks it as encrypted, and parses it into a
 * FeedBackAllModel. It also sorts records newest first, finds a tag's position, and saves and
 * loads record lists in a file cache. It keeps per-account new-reply flags and shared feedback
 * contact values in ConfigStore. fetchFeedback returns only after the request finishes.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FeedBackController {

	private String TAG = "FeedBackController";
	private static FeedBackController instance;
	public static final String CACHE_FILE_NAME = "feedback_cache_file"; // 反馈问题的文件缓存
	private Context context;

	public FeedBackController(Context context) {
		super();
		this.context = context.getApplicationContext();
	}

	public static FeedBackController getInstance(Context context) {
		if (instance == null) {
			instance = new FeedBackController(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 按照时间倒序排列
	 */
	public List<FeedBackModel> sortByCreatedTime(List<FeedBackModel> listData) {
		try {
			Collections.sort(listData, new Comparator<FeedBackModel>() {

				@Override
				public int compare(FeedBackModel lhs, FeedBackModel rhs) {
					Calendar calendarV1 = lhs.getCalendar();
					Calendar calendarV2 = rhs.getCalendar();
					Date dateV1 = calendarV1.getTime();
					Date dateV2 = calendarV2.getTime();
					return dateV2.compareTo(dateV1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	/**
	 * 获取指定分组所在列表index
	 */
	public int indexOfTag(int roleId, List<FeedBackTagsModel> list) {
		try {
			if (list == null || list.size() == 0) {
				return -1;
			}
			for (int i = 0; i < list.size(); i++) {
				FeedBackTagsModel model = list.get(i);
				if (model.id == roleId) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public boolean hasNewReply(Context context) {
		// The key is suffixed with UserController's getUserTypeOrLocal value, so each account has
		// its own flag, which reads false until set.
		return ConfigStore.getBoolean(context, "has_new_replay_" + UserController.getInstance().getUserTypeOrLocal(context),
				false);
	}

	public void setHasNewReply(Context context, boolean hasNewReplay) {
		ConfigStore.putBoolean(context, "has_new_replay_" + UserController.getInstance().getUserTypeOrLocal(context),
				hasNewReplay);
	}

	public boolean hasNewOblatiaReply(Context context) {
		// A separate flag from hasNewReply, keyed per account in the same way.
		return ConfigStore.getBoolean(context, "has_new_oblatia_replay_" + UserController.getInstance().getUserTypeOrLocal(context),
				false);
	}

	public void setHasNewOblatiaReply(Context context, boolean hasNewReplay) {
		ConfigStore.putBoolean(context,"has_new_oblatia_replay_"+UserController.getInstance().getUserTypeOrLocal(context),hasNewReplay);
	}

	public String getQqFeedback() {
		// Unlike the reply flags, the contact values use fixed keys shared by all accounts.
		return ConfigStore.getString("qq_feedback", context);
	}

	public void setQqFeedback(String value) {
		ConfigStore.putString("qq_feedback", value, context);
	}

	public String getPhoneFeedback() {
		return ConfigStore.getString("phone_feedback", context);
	}

	public void setPhoneFeedback(String value) {
		ConfigStore.putString("phone_feedback", value, context);
	}


	// 保存到本地文件缓存
	public void saveCache(Context context, List<FeedBackModel> list) {
		// The file name is fixed, so every account reads and writes the same cache.
		FileUtils.saveObject(context, list, CACHE_FILE_NAME);
	}

	// 读取文件缓存
	public List<FeedBackModel> loadCache(Context context) {
		try {
			// An exception while reading or casting is logged, and an empty list is returned
			// instead.
			List<FeedBackModel> listCache = (List<FeedBackModel>) FileUtils.readObject(context,
					CACHE_FILE_NAME);
			return listCache;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<FeedBackModel>();
	}



	public FeedBackAllModel fetchFeedback(String lastIdx, String tagId,
										  boolean isFirst) {
		try {
			// 判断无网直接返回
			boolean rett = NetworkUtils.isNetworkAvailable(context.getApplicationContext());
			// Returns null when offline, on a failed request and on any exception, so callers
			// cannot tell these cases apart.
			if (!rett) {
				return null;
			}

			HttpResult result = AccountManager.getInstance().getMessagePage(context, lastIdx, tagId, isFirst);
			if (result.isSuccess()) {
				String resultStr = result.getResult().toString();
				// Decryption happens only when CommonConfig allows it and the body is a JSON
				// object with mode 1. In that case the "data" string is decrypted through
				// SeeyouToAccountStub and replaces the whole body. A body with mode 0 or no mode
				// is parsed as it is.
				if (!CommonConfig.isDecryptDisabled()) {
					boolean isEncrypted = false;
					String data = "";
					JSONObject object = JSON.parseObject(resultStr);
					if (object != null) {
						// getIntValue yields 0 when "mode" is missing, which counts as not
						// encrypted.
						int mode = object.getIntValue("mode");
						// 1是加密
						if (mode == 1) {
							isEncrypted = true;
							data = object.getString("data");
						}
					}
					if (isEncrypted) {
						resultStr = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).decrypt(data);
					}
				}

				// An empty body, for example after decryption, gives null rather than an empty
				// model.
				if (!StringUtils.isEmpty(resultStr)) {
					org.json.JSONObject jsonObject = new org.json.JSONObject(resultStr);
					FeedBackAllModel model = new FeedBackAllModel(jsonObject,
							context);
					return model;
				} else {
					return null;
				}
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
