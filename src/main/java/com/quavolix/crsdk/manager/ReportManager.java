/*
 * Holds report items per ReportType in memory and posts them when the interval for that type has
 * passed, when enough items have built up, when a real-time item arrives, or when the app goes to
 * the background. Nothing runs unless setUseNewStockReport(true) has been called. The first
 * addReportItem creates all state through loadAll, which also restores last-report times from disk
 * and starts one single-thread scheduler per ReportType. Schedulers and background flags are
 * indexed by a type's position in ReportType.values(). background() sets every flag and forces a
 * report, after which each check stops its own scheduler; forground() clears the flags and
 * restarts stopped schedulers.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.os.Looper;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.ReportType;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public enum ReportManager {

	/**
	 * Single enum instance; all maps, lists and schedulers below belong to it.
	 */
	INSTANCE;

	private static String TAG = "ReportManager";
    /**
     * Off by default; every entry point returns early while this is false.
     */
    private static boolean sNewStockReport = false; // 是否使用新的库存上报数据方式

	/**
	 * Keyed by getTimeKey(): the time in millis at which doReport last began a post for that type,
	 * whether or not the post succeeded.
	 */
	private ConcurrentHashMap<String, Long> mLastReportTimeMap;
	/**
	 * Keyed by getDataKey(): items added and not yet removed by a successful post.
	 */
	private ConcurrentHashMap<String, List<Object>> mDataCacheMap;
	/**
	 * Keyed by getDataKey(): items handed to doReport whose post has not finished, so that
	 * checkReport can filter them out of a new batch.
	 */
	private ConcurrentHashMap<String, List<Object>> mDataPostingMap;
	/**
	 * One flag per ReportType, at the same index as its scheduler in mScheduledList.
	 */
	private List<AtomicBoolean> mBackgroundList;
    /**
     * One scheduler per ReportType index; a null slot means that type's scheduler was stopped.
     */
    private List<ScheduledExecutorService> mScheduledList;

	public static boolean useNewStockReport() {
		return sNewStockReport;
	}

	/**
	 * 切换库存上报数据方式
	 */
	public static void setUseNewStockReport(boolean isNewStockReport) {
		sNewStockReport = isNewStockReport;
	}

	/**
	 * 初始化一次
	 */
	private synchronized void loadAll(Context context) {
		if (!sNewStockReport) {
			return;
		}

		if (CRController.getInstance().isDisableAD()) {
			return;
		}

		// Clears any earlier maps and shuts down earlier schedulers before new ones are created.
		releaseAll();

		ReportType[] reportTypes = ReportType.values();
		int count = reportTypes.length;
		mLastReportTimeMap = new ConcurrentHashMap<>(count);
		mDataCacheMap = new ConcurrentHashMap<>(count);
		mDataPostingMap = new ConcurrentHashMap<>(count);
		mBackgroundList = Collections.synchronizedList(new ArrayList<AtomicBoolean>(count));

		if (mBackgroundList == null) {
			return;
		}

		for (ReportType reportType : reportTypes) {

			if (mBackgroundList == null) {
				return;
			}

			// Flags are added in values() order, so flag i belongs to reportTypes[i], the same
			// position that doCheckReport is given.
			mBackgroundList.add(new AtomicBoolean(false));

			// A missing or unreadable time gives null and the key stays absent, so isTimeToReport
			// later receives null for that type.
			Long lastReportTime = getTimeFromDisk(context, reportType);

			if (lastReportTime != null) {
				mLastReportTimeMap.put(reportType.getTimeKey(), lastReportTime);
			}
		}

		startThreadPool(context);
	}

	/**
	 * 添加库存上报数据
	 */
	public synchronized void addReportItem(Context context, ReportType reportType, Object reportItem) {

		if (CRController.getInstance().isDisableAD()) {
			return;
		}

		if (reportItem instanceof CRPositionModel) {
			CRPositionModel crPositionModel = (CRPositionModel) reportItem;

		}

		if (!sNewStockReport) {
			return;
		}

		if (!reportType.isValidType(reportItem)) {
			return;
		}

		// 初始化一次
		if (!hasInit()) {
			// Runs on the first call, and again after releaseAll has set the maps to null.
			loadAll(context);
		}

		// 取出缓存数据
		String key = reportType.getDataKey();
		List<Object> datas = mDataCacheMap.get(key);
		// 如果没有数据，则新建一个
		if (datas == null) {
			// The first item for a key is always stored; isNeedReport is only consulted once a
			// list exists.
			datas = new ArrayList<>();
			mDataCacheMap.put(key, datas);
		} else {
			if (!reportType.isNeedReport(reportItem)) {
				return;
			}
		}

		// 添加新数据
		datas.add(reportItem);

		StringBuffer sb = new StringBuffer("current ");

		for (Object data : datas) {
			if (data instanceof CRPositionModel) {
				CRPositionModel model = (CRPositionModel) data;
				sb.append(model.toString());
				sb.append(", ");
			}
		}

		// This is not forced and not from a thread, so the count and real-time rules in
		// checkReport also apply.
		checkReport(context, reportType, datas, false, false);
	}

	/**
	 * 进入后台
	 */
	public void background(Context context) {
		if (!sNewStockReport) {
			return;
		}

		// A null list means loadAll never ran, so there is nothing to flush.
		if (mBackgroundList != null) {
	    	for (AtomicBoolean b : mBackgroundList) {
				b.set(true);
			}

	    	// The flags are set first, so each forced doCheckReport also stops that type's
	    	// scheduler.
	    	checkAllReport(context);
		}
	}

	/**
	 * 进入前台
	 */
	public void forground(Context context) {
		if (!sNewStockReport) {
			return;
		}

		if (mBackgroundList != null) {
			for (AtomicBoolean b : mBackgroundList) {
				b.set(false);
			}

			checkStartScheduledThread(context);
		}
	}

	/**
	 * 各种释放
	 */
	private void releaseAll() {
		// When the feature is switched off, this returns early and existing maps and schedulers
		// are left in place.
		if (!sNewStockReport) {
			return;
		}

		if (mLastReportTimeMap != null) {
			mLastReportTimeMap.clear();
			mLastReportTimeMap = null;
		}

		if (mDataCacheMap != null) {
			mDataCacheMap.clear();
			mDataCacheMap = null;
		}

		if (mDataPostingMap != null) {
			mDataPostingMap.clear();
			mDataPostingMap = null;
		}

		if (mBackgroundList != null) {
			mBackgroundList.clear();
			mBackgroundList = null;
		}

		stopThreadPool();
	}

	/**
	 * 检测是否需要进行库存上报
	 * 
	 * @param forceReport
	 *            是否强制上报（app进入后台）
	 */
	private void checkReport(Context context, ReportType reportType, List<Object> datas, boolean forceReport, boolean reportFromThread) {

		// 数据为空判断
		if (datas == null || datas.isEmpty()) {
			return;
		}

		// 做filter过滤
		String key = reportType.getDataKey();
		// May be null when nothing is in flight for this key.
		List<Object> posting = mDataPostingMap.get(key);
		final List<Object> filterDatas = reportType.filterItems(datas, posting);

		// 再判断数据
		if (filterDatas.isEmpty()) {
			return;
		}
		
		boolean toReport = forceReport;
		
		// 计算是否已经过了上报时间间隔
		if (!toReport) {
			Long lastReportTime = mLastReportTimeMap.get(reportType.getTimeKey());
			// isTimeToReport receives null when no time is known for this type.
			toReport = reportType.isTimeToReport(lastReportTime);
		}

		// 判断数量和其他
		if (!toReport && !reportFromThread) {
			toReport = filterDatas.size() >= reportType.getCountToReport();
			
			if (!toReport) {
				for (int i = filterDatas.size(); i > 0; i--) {
					boolean isRealtime = reportType.isRealTimeReportItem(filterDatas.get(i - 1));
					
					// 有一条是实时的，就上报
					if (isRealtime) {
						
						toReport = true;
						
						break;
					}
				}
			}
		}
		
		if (toReport) {
			// 是否是主线程
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// On the main thread the post goes to TaskManager under a pool key made unique by
				// the current millis. Off the main thread it runs inline, re-entering this
				// instance's monitor.
				TaskManager.getInstance().submit(TaskManager.getPoolKey("kucun_ad_" + System.currentTimeMillis()), "kucun_ad_group", new HttpTaskBase() {

					@Override
					public void run() {
						doReport(context, reportType, filterDatas);
					}
				});
			} else {
				doReport(context, reportType, filterDatas);
			}
		}
	}

	/**
	 * 执行库存上报
	 */
	private synchronized void doReport(Context context, ReportType reportType, List<Object> datas) {
		// 无网络不让上报
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// With no network nothing is recorded, the items stay cached and a later check tries
			// again.
			return;
		}

		// 保存上报时间
		long toReportTime = System.currentTimeMillis();
		// The time is stored before posting, so a failed post still restarts the interval.
		mLastReportTimeMap.put(reportType.getTimeKey(), toReportTime);
		saveTimeToDisk(context, reportType, toReportTime);

		// 做过滤
		String key = reportType.getDataKey();
		// Items are marked in flight before the blocking post, so concurrent checks leave them
		// out.
		addPostingItems(reportType, datas);

		// 执行上报
		boolean postRet = reportType.doReport(datas);
		
		if (postRet) {
			StringBuffer sb = new StringBuffer("post ");
			for (Object data : datas) {
				if (data instanceof CRPositionModel) {
					CRPositionModel model = (CRPositionModel) data;
					sb.append(model.toString());
					sb.append(", ");
				}
			}

			List<Object> cached = mDataCacheMap.get(key);
			// On success the cache is replaced by the current cache minus what was sent.
			List<Object> filtered = reportType.filterItems(cached, datas);
			mDataCacheMap.put(key, filtered);
		}

		// 上报完成，清理数据
		removePostingItems(reportType, datas);
	}

	/**
	 * 添加上报队列
	 */
	private void addPostingItems(ReportType reportType, List<Object> reportItems) {
		String key = reportType.getDataKey();
		List<Object> posting = mDataPostingMap.get(key);

		if (posting == null) {
			// The first batch is stored as the given list itself, not a copy.
			mDataPostingMap.put(key, reportItems);
		} else {
			List<Object> tmp = new ArrayList<>();
			if (reportItems != null) {
				for (Object item : reportItems) {
					// Later batches add only items that exist() does not find already in flight.
					if (!reportType.exist(item, posting)) {
						tmp.add(item);
					}
				}
			}
			posting.addAll(tmp);
		}
	}

	/**
	 * 添加上报结束，移除数据
	 */
	private void removePostingItems(ReportType reportType, List<Object> reportItems) {
		String key = reportType.getDataKey();
		List<Object> posting = mDataPostingMap.get(key);

		if (posting != null) {
			// A new list is built, so a batch list stored by addPostingItems is replaced rather
			// than changed.
			List<Object> filtered = reportType.filterItems(posting, reportItems);
			mDataPostingMap.put(key, filtered);
		}
	}

	/**
	 * 临时保存上报时间记录
	 */
	private void saveTimeToDisk(Context context, ReportType reportType, Long toReportTime) {
		// Write errors are ignored; the in-memory time in mLastReportTimeMap is already updated.
		try {
			SerializableStore.saveObject(context, toReportTime, reportType.getTimeKey());
		} catch (Exception e) {

		}
	}

	/**
	 * 从本地获取上次上报时间记录
	 */
	private Long getTimeFromDisk(Context context, ReportType reportType) {
		try {
			return SerializableStore.getObject(context, reportType.getTimeKey(), Long.class);
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * 开启定时线程池
	 */
	private void startThreadPool(Context context) {
		int count = ReportType.values().length;
		mScheduledList = Collections.synchronizedList(new ArrayList<ScheduledExecutorService>(count));

		for (int i = 0; i < count; i++) {
			// Slots are filled in order 0..count-1, which is what the add branch in
			// newAndAddScheduledThread needs.
			newAndAddScheduledThread(context, i);
		}
	}

	/**
	 * 停止定时线程池
	 */
	private void stopThreadPool() {
		if (mScheduledList != null) {
			int count = mScheduledList.size();

			for (int i = 0; i < count; i++) {
				ScheduledExecutorService eService = mScheduledList.get(i);

				if (eService != null) {
					// shutdownNow also interrupts a check that is running.
					eService.shutdownNow();
				}
			}

			mScheduledList.clear();
			mScheduledList = null;
		}
	}

	/**
	 * 检查并开启定时线程
	 */
	private void checkStartScheduledThread(Context context) {
		if (mScheduledList == null) {
			startThreadPool(context);
		} else {
			int count = mScheduledList.size();

			for (int i = 0; i < count; i++) {
				ScheduledExecutorService es = mScheduledList.get(i);

				// A null slot was left by stopScheduledThreadByPosition and is refilled at the
				// same index.
				if (es == null) {
					newAndAddScheduledThread(context, i);
				}
			}
		}
	}

	/**
	 * 新建并添加定时线程
	 */
	private void newAndAddScheduledThread(final Context context, final int position) {
		final ReportType[] reportTypes = ReportType.values();

		if (position < 0 || position >= reportTypes.length) {
			return;
		}

        final ReportType reportType = reportTypes[position];
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first check runs after 1000 ms. After that, getTimeInMillisToReport() ms pass
        // between the end of one check and the start of the next.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                doCheckReport(context, reportType, position, false);
            }
        }, 1000, reportType.getTimeInMillisToReport(), TimeUnit.MILLISECONDS);
        // Replaces an existing slot; startThreadPool fills it 0..count-1 in order.
        if (position < mScheduledList.size()) {
            mScheduledList.set(position, scheduledExecutorService);
        } else {
            mScheduledList.add(position, scheduledExecutorService);
        }
	}

	/**
	 * 检测所有类型上报，不管时间限制
	 */
	private void checkAllReport(final Context context) {
		ReportType[] reportTypes = ReportType.values();

		for (int i = 0, count = reportTypes.length; i < count; i++) {
			// force is true, so each type with cached, unfiltered items is posted regardless of
			// interval or count.
			doCheckReport(context, reportTypes[i], i, true);
		}
	}
	
	/**
	 * 检测，并根据后台状态决定是否停止定时任务
	 */
	private synchronized void doCheckReport(Context context, ReportType reportType, int position, boolean force) {
		// Called from each scheduler thread and from background(); synchronized against
		// addReportItem and doReport on the same monitor.
		List<Object> reportDatas = mDataCacheMap.get(reportType.getDataKey());
		checkReport(context, reportType, reportDatas, force, true);

		if (mBackgroundList != null && position < mBackgroundList.size()) {
			// In the background the scheduler stops itself after this check, calling shutdownNow
			// on its own executor.
			if (mBackgroundList.get(position).get()) {
                stopScheduledThreadByPosition(position);
			}
		}
	}

	/**
	 * 停止指定位置的定时线程
     */
	private void stopScheduledThreadByPosition(int position) {
		if (mScheduledList == null) {
			return;
		}

		if (position < 0 || position >= mScheduledList.size()) {
			return;
		}

		ScheduledExecutorService eService = mScheduledList.get(position);
		if (eService != null) {
			eService.shutdownNow();

			// The slot is set to null rather than removed, so the other indices stay aligned with
			// ReportType positions.
			mScheduledList.set(position, null);
		}
	}

	/**
	 * 是否已经初始化
	 */
	private boolean hasInit() {
		// All four must be set; mScheduledList is not part of this test.
		if (mLastReportTimeMap == null) {
			return false;
		}

		if (mDataCacheMap == null) {
			return false;
		}

		if (mDataPostingMap == null) {
			return false;
		}

		return (mBackgroundList != null);
	}
}
