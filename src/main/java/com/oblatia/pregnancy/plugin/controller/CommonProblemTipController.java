/*
 * Serves common-problem tips: it turns readable ids into ReadableDO items and marks them read
 * through ReaderManager, fetches the tip list on a network task, and reports tip exposure.
 * loadProblemTips builds its request parameters from the user's role mode and pregnancy progress
 * and calls CommonProblemTipManager. It posts the outcome as a CommonProblemTipEvent on the
 * default EventBus instead of returning it, so callers must subscribe to that event. Both managers
 * are Lazy, so each is only obtained on first use.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 孕、周、母知识百科相关小贴士业务处理
 * 
 */
public class CommonProblemTipController extends PregnancyToolBaseController {
	@Inject
	Lazy<CommonProblemTipManager> manager;
	@Inject
	Lazy<ReaderManager> readerManager;

	@Inject
	public CommonProblemTipController() {
	}

	/**
	 * 构建可读列表
	 * @param readalbeIds
	 * @return
	 */
	public List<ReadableDO> getReadableList(List<String> readalbeIds) {
		return readerManager.get().buildReadables(readalbeIds);
	}

	/**
	 * 保存可读条目阅读状态到本地
	 * @param rdo
	 */
	public void markReadable(ReadableDO rdo) {
		readerManager.get().markAsRead(rdo);
	}

	/**
	 * 当前是否处于育儿模式
	 * @return
	 */
	public boolean getRequester() {
		// True only when getRoleMode() returns 3, the same value that selects the parenting
		// parameters in loadProblemTips.
		return getRoleMode() == 3;
	}

	/**
	 * 提交网络请求, 获取常见问题小贴士列表
	 */
	public void loadProblemTips(final int wid, final int catId) {
		submitNetworkTask("CommonProblemTipRequest", new HttpTaskBase() {
			@Override
			public void run() {
				// A TreeMap keeps the request parameters sorted by key.
				Map<String, String> urlParam = new TreeMap<String, String>();

				// Modes 2 and 3 replace this key; any other mode, 1 included, sends the progress
				// text under gestation_info.
				String modeName = "gestation_info";
				int mode = getRoleMode();
				switch (mode) {
					case 2:
						modeName = "phase_info";
						break;
					case 3:
						modeName = "parenting_info";
						// Splits the span from the birthday to now into years, months and days; a
						// baby 1 year, 2 months and 5 days old sends parenting_year=1,
						// month_of_year=2, day_of_month=5.
						int[] ages = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), getBirthdayCalendar());// 分解成：y,m,d
						urlParam.put("parenting_year", ages[0] + "");// y
						urlParam.put("month_of_year", ages[1] + "");// m
						urlParam.put("day_of_month", ages[2] + "");// d
						break;
				}
				// The progress text goes under whichever key the switch chose, so exactly one of
				// the three info keys is sent.
				urlParam.put(modeName, getPregnancyProgressText());

				// The raw mode number is sent as well, next to the week id and category id given
				// by the caller.
				urlParam.put("mode", mode + "");
				urlParam.put("wid", String.valueOf(wid));
				urlParam.put("cat_id", String.valueOf(catId));

				// 发请求
				HttpResult result = manager.get().requestProblemTips(getHttpHelper(), urlParam);
				// Stays null on a null or failed result, so subscribers receive null tips, not an
				// empty list, when the request fails.
				List<CommonProblemTipDO> list = null;
				if (result != null && result.isSuccess()) {
					// The cast relies on the manager having put a list of CommonProblemTipDO into
					// the result.
					list = (List<CommonProblemTipDO>) result.getResult();
				}

				// 通知
				EventBus.getDefault().post(new CommonProblemTipEvent(list));
			}
		});
	}

	/**
	 * 根据不同的模式找到模式所代表的汉字
	 * @param context
	 * @return
	 */
	public String getModeText(Context context, int mode) {
		return manager.get().getStringByMode(context, mode);
	}
	
	/**
	 * 上报小贴士曝光数据
	 * @param action 事件ID
	 * @param floor 楼层,表明在该事件ID下的第几个位置
	 * @param tipsId 出现的小贴士ID
	 */
	public void reportTipExposure(final Context context, final int action, final int floor, final int tipsId) {
		// The exposure record is built and handed to PregnancyToolDock inside the submitted task,
		// not at call time.
		submitNetworkTask("exposureForTips", new HttpTaskBase() {
			@Override
			public void run() {
				HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
				htsdo.action = action;
				htsdo.tips_id = String.valueOf(tipsId);
				htsdo.floor = floor;
				// The source label comes from a string resource and is the same for every exposure
				// reported through this method.
				htsdo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_mothor_know);
				PregnancyToolDock.getInstance().recordTips(context, htsdo);
			}
		});
	}

	// ======= 常见问题小贴士相关EventBus事件 =========
	/**
	 * 【常见问题小贴士】列表请求结果
	 * 
	 */
	public static class CommonProblemTipEvent {
		/**
		 * Null when the request failed or returned no result.
		 */
		public List<CommonProblemTipDO> tips;

		public CommonProblemTipEvent(List<CommonProblemTipDO> tips) {
			this.tips = tips;
		}
	}
}
