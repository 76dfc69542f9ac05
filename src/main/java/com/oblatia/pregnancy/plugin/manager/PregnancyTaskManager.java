/*
 * Records finished pregnancy tasks locally and reports them to the server. finishTask posts one
 * task's finish time in seconds when the network is up. It then calls updateTaskState, which marks
 * the local row finished and sets isUpload to whether the post succeeded. uploadFinishedTasks
 * resends a batch and stores isUpload only after a successful response. Both paths go through
 * submitFinishTasks.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.PregnancyTaskPostDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.FormBodyParams;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PregnancyTaskManager extends ToolBaseManager {

	@Inject
	public PregnancyTaskManager() {
	}

	/**
	 * Wraps one task in a one-element list so it uses the batch request. finishDate is passed on
	 * unchanged, so callers give seconds.
	 */
	public HttpResult submitFinishTask(HttpHelper httpHelper, long ptid,
			long finishDate) {
		PregnancyTaskPostDO postDO = new PregnancyTaskPostDO(ptid, finishDate);
		List<PregnancyTaskPostDO> taskPostDOs = new ArrayList<PregnancyTaskPostDO>();
		taskPostDOs.add(postDO);
		return submitFinishTasks(httpHelper, taskPostDOs);
	}

	public HttpResult submitFinishTasks(HttpHelper httpHelper,
			List<PregnancyTaskPostDO> taskPostDOs) {
		HttpResult ht = null;
		try {
			// The list is sent as a JSON array in the form body. Any HTTP, parse or I/O exception
			// is printed and yields null.
			String jsonString = JSONArray.toJSONString(taskPostDOs);
			FormBodyParams mHttpParams = new FormBodyParams(jsonString, null);
			ht = requestWithoutParse(httpHelper,
					PregnancyToolAPI.PREGNANCY_TASK_FINISH.getUrl(),
					PregnancyToolAPI.PREGNANCY_TASK_FINISH.getMethod(),
					mHttpParams);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ht;
	}

	public void uploadFinishedTasks(Context context, HttpHelper httpHelper,
			ArrayList<PregnancyTaskDO> tasks) {
		if (tasks == null || tasks.isEmpty()) {
			return;
		}

		// Without a network, nothing is sent and nothing is changed.
		if (NetworkUtils.isNetworkAvailable(context)) {
			List<PregnancyTaskPostDO> taskPostDOs = new ArrayList<PregnancyTaskPostDO>();
			for (PregnancyTaskDO taskDO : tasks) {
				// Flagged in memory only; the flag reaches the table through updateAll below, and
				// only if the server reports success.
				taskDO.setIsUpload(true);
				long taskId = taskDO.getId();
				// Stored finish dates are in milliseconds while the server gets seconds, so 90,500
				// becomes 90 and the remainder is dropped.
				long time = taskDO.getFinishDate() / 1000;
				PregnancyTaskPostDO pregnancyTaskPostDO = new PregnancyTaskPostDO(
						taskId, time);
				taskPostDOs.add(pregnancyTaskPostDO);
			}

			HttpResult ht = submitFinishTasks(httpHelper, taskPostDOs);
			if (ht != null && ht.isSuccess()) {
				baseDAO.get().updateAll(tasks, "isUpload");
			}
		}
	}

	public void finishTask(Context context, HttpHelper httpHelper,
			long ptid, long userId) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The same instant is sent in seconds and stored locally in milliseconds.
			long finishTime = Calendar.getInstance().getTimeInMillis();
			HttpResult ht = submitFinishTask(httpHelper, ptid,
					finishTime / 1000);
			// The task is marked finished locally whether or not the post succeeds; isUpload
			// records which.
			if (ht != null && ht.isSuccess()) {
				updateTaskState(ptid, userId, true, finishTime);
			} else {
				updateTaskState(ptid, userId, false, finishTime);
			}
		} else {
			// Offline, the finish time is taken as now and the row stays marked as not uploaded.
			updateTaskState(ptid, userId, false, new Date().getTime());
		}
	}

	public PregnancyTaskDO findTask(long mUserId, long ptid) {
		PregnancyTaskDO pregnancyTaskDO = baseDAO.get().queryEntity(
				PregnancyTaskDO.class,
				SqlSelector.from(PregnancyTaskDO.class)
						.where("userId", "=", mUserId).and("id", "=", ptid));
		return pregnancyTaskDO;
	}

	public void updateTaskState(long ptid, long userId, boolean isUpload,
			long finishDate) {
		// A blank task only carries the three values, which are written to every row matching
		// userId and id, with is_finish set to 1.
		PregnancyTaskDO task = new PregnancyTaskDO();
		task.setIsUpload(isUpload);
		task.setIs_finish(1);
		task.setFinishDate(finishDate);

		baseDAO.get().update(
				task,
				SqlWhere.where("userId", "=", userId).and("id", "=", ptid),
				"isUpload", "is_finish", "finishDate");
	}

	public void saveTasks(ArrayList<PregnancyTaskDO> tasks) {
		if (tasks == null || tasks.isEmpty()) {
			return;
		}
		baseDAO.get().insertAll(tasks);
	}

	public void updateTasks(ArrayList<PregnancyTaskDO> tasks) {
		if (tasks == null || tasks.isEmpty()) {
			return;
		}
		// Only these four columns are written, so finishDate and other fields in the table are
		// kept.
		baseDAO.get().updateAll(tasks, "isUpload", "is_finish", "title",
				"content");
	}

}
