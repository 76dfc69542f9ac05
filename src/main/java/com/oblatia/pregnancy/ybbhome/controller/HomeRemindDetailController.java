/*
 * Keeps a per-user, file-backed queue of reminder IDs that still have to be reported to the
 * server, and flushes it. It also fetches one home reminder and announces the result over
 * EventBus. addUnsendRemind and the final save in sendUnsendReminds both read, change and write
 * the queue file under UNSEND_LOCK. The upload itself works on a snapshot read without the lock.
 * The file name is "unsend_queue_" plus the user ID, so each user has a separate queue.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.HomeReminderEvent;
import com.oblatia.pregnancy.ybbhome.manager.HomeRemindDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 *Home提醒
 */
public class HomeRemindDetailController extends PregnancyHomeBaseController {

	@Inject Lazy<HomeRemindDetailManager> homeRemindDetailManager;
	/**
	 * This is static, so all instances serialise their read-modify-write of the queue file on one
	 * lock.
	 */
	private static final Object UNSEND_LOCK = new Object();
	@Inject
	public HomeRemindDetailController(){}

	/**
	 * 将需要发送给服务器的提醒ID加入到队列中
	 * @param remindID 提醒ID
	 */
	public void addUnsendRemind(Context context, int remindID) {
		try {
			synchronized (UNSEND_LOCK) {
				// The name built here must match the one built by concatenation in getUnsendQueue
				// and saveUnsendQueue, or the queue splits into two files.
				List<Integer> unsendArray = (List<Integer>) FileUtils.readObject(context, StringUtils.buildString("unsend_queue_", getUserId()));
				if (unsendArray == null) {
					unsendArray = new ArrayList<Integer>();
				}
				// Adding an ID that is already queued changes nothing, so it is reported once.
				if (!unsendArray.contains(remindID)) {
					unsendArray.add(remindID);
				}
				FileUtils.saveObject(context, unsendArray, StringUtils.buildString("unsend_queue_", getUserId()));
			}
		} catch (Exception e) {
			// Any failure, including a stored object that is not a List, is printed, and the ID is
			// not queued.
			e.printStackTrace();
		}
	}

	/**
	 * 保存需要上传到服务器的提醒ID队列
	 */
	@SuppressWarnings("unchecked")
	private void saveUnsendQueue(Context context, List<Integer> unsendArray) {
		try {
			// Passing null saves an empty list, which clears the user's queue.
			if (unsendArray == null) {
				unsendArray = new ArrayList<Integer>();
			}
			FileUtils.saveObject(context, unsendArray, "unsend_queue_" + getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取需要上传到服务器的提醒ID队列
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> getUnsendQueue(Context context) {
		List<Integer> unsendArray = null;
		Object data = FileUtils.readObject(context, "unsend_queue_" + getUserId());
		// A missing file yields an empty list, never null.
		if (data == null) {
			unsendArray = new ArrayList<Integer>();
		} else {
			unsendArray = (List<Integer>) data;
		}
		return unsendArray;
	}

	/**
	 * 发送队列中的提醒ID到服务器
	 */
	public void sendUnsendReminds(final Context context) {
		final List<Integer> queue = getUnsendQueue(context);
		if (queue == null || queue.size() == 0) {
			return;
		}
		// While offline the queue stays on disk for a later call.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		submitNetworkTask("update_remind_status", new HttpTaskBase() {

			@Override
			public void run() {
				// Only IDs that the server accepted go into sent. A failed ID stays in the stored
				// queue and is retried on the next call.
				List<Integer> sent = new ArrayList<Integer>();
				Iterator<Integer> iterator = queue.iterator();
				while (iterator.hasNext()) {
					Integer id = iterator.next();
					// 上传服务器成功后，在本地队列中将该remindID去掉
					if (homeRemindDetailManager.get().updateRemindStatus(getHttpHelper(), String.valueOf(id)).isSuccess()) {
						iterator.remove();
						sent.add(id);
					}
				}
				// The sent IDs are removed from the freshly read stored queue, so an ID added by
				// addUnsendRemind while this task runs is kept.
				synchronized (UNSEND_LOCK) {
					List<Integer> latest = getUnsendQueue(context);
					latest.removeAll(sent);
					saveUnsendQueue(context, latest);
				}
			}
		});
	}

	/**
	 * 请求一条Home提醒内容，结果通过EventBus事件通知给订阅者
	 * @param type 类型
	 * @param id 提醒ID
	 */
	public void requestHomeRemindInfo(final int type, final int id) {
		submitNetworkTask("get_home_remind_info", new HttpTaskBase() {

			@Override
			public void run() {
				HttpResult mResult = homeRemindDetailManager.get().getHomeRemindInfo(getHttpHelper(), id, type, getRoleMode());
				// Exactly one event is posted per request. It is a success with the parsed object,
				// or, on a null result, a failed request or a parse error, a failure with null.
				if (mResult != null && mResult.isSuccess()) {
					String result = mResult.getResult().toString();
					HomeDataReminderDO remindDo = null;
					try {
						remindDo = JSONObject.parseObject(result, HomeDataReminderDO.class);
					} catch (Exception e) {
						LogUtil.d("HomeRemindDetailController", "get HomeDataReminderDO error !");
					}
					if (remindDo != null) {
						EventBus.getDefault().post(new HomeReminderEvent(type, true, remindDo));
						return;
					}
				}
				EventBus.getDefault().post(new HomeReminderEvent(type, false, null));
			}
		});		
	}
}
