/*
 * Merges data stored under a mock user id and a virtual user id into the real user's account.
 * loadUserIds reads all three ids through a protocol stub into instance fields, runs the merge,
 * and then posts a TriggerEvent on the default EventBus. The merge moves expectant packages, fetal
 * movement records, contraction records and ovulation data in a fixed order, each through its own
 * lazily injected manager. Within each step the mock account is always moved, and the virtual
 * account is moved only when it differs from the real one.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.event.TriggerEvent;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 用来把虚拟用户账户数据，合并到真实用户账户中
 * 
 *
 */
public class MergeDataManager extends ToolBaseManager {

	/**
	 * These ids are set only by loadUserIds and read by the sync methods, so a sync run before
	 * loading uses whatever ids the previous call left, or 0 on a new instance.
	 */
	long mockUserId;
	long virtualUserId;
	long userId;
	
	@Inject
	Lazy<ExpectantPackageManager> expectantPackageManager;
	@Inject
	Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
	@Inject
	Lazy<TaiDongManager> taiDongManager;
	@Inject
	Lazy<GongSuoManager> gongSuoManager;
	@Inject
	Lazy<OvulatePagerManager> ovulatePagerManager;

	@Inject
	public MergeDataManager() {
	}

	/**
	 * 读取模拟用户、虚拟用户和真实用户的id，并把数据合并到真实用户
	 * @param context
	 */
	public void loadUserIds(Context context) {
		PregnancyTool2SeeyouStub seeyouStub;

		// An exception from creating the stub or reading an id skips both the merge and the
		// TriggerEvent, while exceptions inside the merge are caught in syncUserData, so the event
		// is still posted.
		try {
			seeyouStub = ProtocolInterpreter.getDefault().create(
					PregnancyTool2SeeyouStub.class);
			if (seeyouStub != null) {
				mockUserId = seeyouStub.getMockUserId(context);
				virtualUserId = seeyouStub.getVirtualUserId();
				userId = seeyouStub.getUserId();
				syncUserData();
			}
			// The event is posted even when no stub was created, so listeners are notified whether
			// or not a merge happened.
			EventBus.getDefault().post(new TriggerEvent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncUserData() {
		try {
			// When the mock id equals the real id there is no separate account to merge from, so
			// every step is skipped.
			if (mockUserId == userId) {
				return;
			}
			// 同步孕册数据
			syncExpectantPackages();

			syncAntenatalCare();

			// 同步胎动
			syncTaiDong();

			// 同步宫缩
			syncGongSuo();

			// 同步排卵数据
			syncOvulatePager();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void syncAntenatalCare() {
	}

	private void syncExpectantPackages() {
		// Example: with mock 1, virtual 5 and user 9 this moves 1 to 9 and then 5 to 9; with
		// virtual 9 only the move from 1 to 9 runs.
		expectantPackageManager.get().transferGoodsToUser(mockUserId, userId);
		// This check keeps the real account from being merged into itself when the virtual id
		// already equals it.
		if (virtualUserId != userId) {
			expectantPackageManager.get().transferGoodsToUser(virtualUserId, userId);
		}
	}

	private void syncTaiDong() {
		taiDongManager.get().transferRecordsToUser(mockUserId, userId);
		if (virtualUserId != userId) {
			taiDongManager.get().transferRecordsToUser(virtualUserId, userId);
		}
	}
	
	private void syncOvulatePager() {
		ovulatePagerManager.get().reassignUser(mockUserId, userId);
		if (virtualUserId != userId) {
			ovulatePagerManager.get().reassignUser(virtualUserId, userId);
		}
	}
	
	private void syncGongSuo() {
		gongSuoManager.get().transferRecordsToUser(mockUserId, userId);
		if (virtualUserId != userId) {
			gongSuoManager.get().transferRecordsToUser(virtualUserId, userId);
		}
	}
	

}
