/*
 * Controller for menstrual-period records. Each operation reads or changes records through the
 * lazily obtained MenstrualTimeManager. It then posts a MenstrualEventHolder on the default
 * EventBus, tagged 0 after loading, 1 after adding, 2 after deleting and 3 after a start-time
 * change. Add, delete and modify also post MenstrualRefreshEvent(2). Loading runs as a network
 * task and add and delete run as local tasks, while modifyStartTime runs directly on the caller's
 * thread.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.text.TextUtils;

import com.oblatia.app.common.event.MenstrualRefreshEvent;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.MenstrualEventHolder;
import com.oblatia.pregnancy.ybbtools.manager.MenstrualTimeManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class RecordMenstrualController extends PregnancyToolBaseController {

	@Inject
	Lazy<MenstrualTimeManager> menstrualTimeManager;

	@Override
	public void onInit() {

	}

	/**
	 * 加载经期记录
	 */
	public void loadRecords() {
		submitNetworkTask("query_record_menstrual", new HttpTaskBase() {
			@Override
			public void run() {
				long userId = getUserId();
				// The query uses the user id and the last period start the base controller
				// reports. The same list goes to onRecordsLoaded and is then posted, so
				// subscribers receive it even when it is null.
				List<MenstrualTimeDO> list = menstrualTimeManager.get().queryRecords(userId, getLastPeriodStart());
				onRecordsLoaded(list);
				EventBus.getDefault().post(new MenstrualEventHolder(0, list));
			}
		});
	}

	public void onRecordsLoaded(List<MenstrualTimeDO> list) {
		if (list == null) {
			return;
		}
		list.size();
		getUserId();
	}

	/**
	 * 新增经期记录
	 * 
	 * @param startTime
	 */
	public void addMenstrualRecord(final long startTime) {
		submitLocalTask("add_record_menstrual", new Runnable() {
			@Override
			public void run() {
				MenstrualTimeDO one = new MenstrualTimeDO();
				one.setUserId(getUserId());
				one.setStartTime(startTime);
				one.setOvulatePagerNum(0);
				menstrualTimeManager.get().addRecord(one);
				EventBus.getDefault().post(new MenstrualEventHolder(1, one));
				EventBus.getDefault().post(new MenstrualRefreshEvent(2));
			}
		});
	}

	/**
	 * 删除记录
	 * 
	 * @param record
	 */
	public void deleteRecord(final MenstrualTimeDO record) {
		submitLocalTask("delete_record_menstrual", new Runnable() {
			@Override
			public void run() {
				// A record with no id is removed outright. One with an id is kept and updated with
				// upload state 2 instead. Both paths then post the same two events.
				if (TextUtils.isEmpty(record.getId())) {
					menstrualTimeManager.get().deleteRecord(record);
				} else {
					record.setStateUpload(2);
					menstrualTimeManager.get().updateRecord(record);
				}
				EventBus.getDefault().post(new MenstrualEventHolder(2, record));
				EventBus.getDefault().post(new MenstrualRefreshEvent(2));
			}
		});
	}

	/**
	 * 修改经期开始时间
	 */
	public void modifyStartTime(final MenstrualTimeDO mtdo, long startTime) {
		mtdo.setStartTime(startTime);
		// Both branches update the record, but only a record with an id gets upload state 1 first.
		if (TextUtils.isEmpty(mtdo.getId())) {
			menstrualTimeManager.get().updateRecord(mtdo);
		} else {
			mtdo.setStateUpload(1);
			menstrualTimeManager.get().updateRecord(mtdo);
		}
		EventBus.getDefault().post(new MenstrualEventHolder(3, mtdo));
		EventBus.getDefault().post(new MenstrualRefreshEvent(2));
	}
}
