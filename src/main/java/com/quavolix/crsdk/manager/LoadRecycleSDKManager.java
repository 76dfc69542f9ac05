/*
 * Places ads into a RecyclerView feed for the pregnancy home page, one slot at a time from a
 * TreeMap of load-entry lists. Carousel slots and image style 7 skip priority selection and add
 * all API-source data at once. Other slots go through handleLoadSDKCR, whose listener uses a
 * prefix rule to choose one entry, report each loaded entry and deliver the winner. Every batch
 * that gets added also calls checkReportDisplayArea, which waits ViewUtil.ADD_DELAY_MILLIS on the
 * list view before checking the display area.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加载广告sdk管理类
 * 
 */
public class LoadRecycleSDKManager extends BaseLoadSDKManager {

	public LoadRecycleSDKManager(Context mContext) {
		super(mContext);
	}

	/**
	 * Calls the listener in list order for each unfinished entry, with no data and both flags
	 * false. All calls run on the current thread before this method returns.
	 */
	private void loadSDKCRData(final List<LoadCRModel> list, final CRRequestConfig crRequestConfig, final RecyclerAdapterModel adapterModel, OnEachSDKLoadListener loadListener) {
		try {
			for (LoadCRModel item : list) {
				if (!item.isHadGetOver()) {
					loadListener.onEachSDKLoadFinish(item.getCRModel().source,false,false,null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理同一个坑位上，两个或者多个广告sdk
	 *
	 * @param loadCRModelList
	 * @param crRequestConfig
	 * @param adapterModel
	 */
	private void handleLoadSDKCR(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final RecyclerAdapterModel adapterModel, final OnSDKLoadOverListener onSDKLoadOverListener) {
		try {
			if(loadCRModelList.size() >= 1){
				// Only index 0 is checked. If the top entry is already finished, its data is
				// delivered when present and its validity flag is false, and the rest of the list
				// is ignored.
				LoadCRModel model = loadCRModelList.get(0);
				//第一个广告已获取完毕，直接返回广告数据
				if (model.isHadGetOver()) {
					if(model.getCRDataModel() != null
							&& !model.isCheckValidate()){
						onSDKLoadOverListener.onSDKLoadOver(model.getCRDataModel());
					}
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener's fields carry the chosen source and index between the successive calls
		// made by loadSDKCRData.
		loadSDKCRData(loadCRModelList, crRequestConfig, adapterModel, new OnEachSDKLoadListener() {
			String showSource; // 展示广告的source
			int showPos; // 展示广告的pos
			boolean isHighSDKGet; // 是否存在已经获取到的上层sdk

			@Override
			public void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate,CRDataModel crData) {
				synchronized (loadCRModelList) {
					try {
						// 获取到对应的sdk,赋值
						for (LoadCRModel loadCr : loadCRModelList) {
							if (loadCr.getCRModel().source.equals(source)) {
								// 找对位置，没有数据或有新数据才替换
								if (loadCr.getCRDataModel() == null || crData != null) {
									loadCr.setCRDataModel(crData);
								}
								loadCr.setHadGetOver(true);
								loadCr.setLoadSDK(isLoadSDK);
								loadCr.setCheckValidate(isCheckValidate);
								break;
							}
						}

						// 如果已有sdk被优先获取，只处理当前sdk
						if (isHighSDKGet) {
							for (LoadCRModel loadCr : loadCRModelList) {
								if (loadCr.getCRModel().source.equals(source)) {
									if(loadCr.isLoadSDK()){ //网络异常未加载
										if (loadCr.getCRDataModel() != null) {
											// The third argument marks whether this source is the
											// one shown. The data is delivered only for that
											// source, and only when its validity flag is false.
											loadCr.getCRDataModel().reportToServer(crRequestConfig,loadCr.isCheckValidate(),source.equals(showSource));
											if(source.equals(showSource)) {
												if(!loadCr.isCheckValidate()) {
													onSDKLoadOverListener.onSDKLoadOver(loadCr.getCRDataModel());
												}
											}
										}else{
											reportNullToServer(loadCr.getCRModel(),source.equals(showSource));
										}
									}
									break;
								}
							}
						} else {
							// 判断是否所有sdk已经获取完毕
							boolean bl_not_get_over = false;
							for (LoadCRModel loadCr : loadCRModelList) {
								if (!loadCr.isHadGetOver()) {
									bl_not_get_over = true;
									break;
								}
							}

							// 判断是否有更高优先级的sdk,有则对应展示
							for (int j = 0; j < loadCRModelList.size(); j++) {
								// The first finished entry with data and a false validity flag
								// wins. An unfinished entry ends the scan, so nothing is chosen
								// while a higher entry is still pending.
								LoadCRModel loadCr = loadCRModelList.get(j);
								if (loadCr.isHadGetOver()) {
									if (loadCr.getCRDataModel() != null
											&& !loadCr.isCheckValidate()) {
										isHighSDKGet = true;
										showSource = loadCr.getCRModel().source;
										showPos = j;
										break;
									}
								} else {
									break;
								}
							}

							// 所有sdk返回完毕，并且没有显示的广告
							if (!bl_not_get_over && !isHighSDKGet) {
								// Here showPos has never been assigned and is still 0, so j <=
								// showPos marks only index 0 as shown; with three entries, indexes
								// 1 and 2 report false.
								for (int j = 0; j < loadCRModelList.size(); j++) {
									LoadCRModel loadCr = loadCRModelList.get(j);
									if(loadCr.isLoadSDK()){ //网络异常未加载
										if (loadCr.getCRDataModel() != null) {
											loadCr.getCRDataModel().reportToServer(crRequestConfig,loadCr.isCheckValidate(),
													j <= showPos);
										}else{
											reportNullToServer(loadCr.getCRModel(),j <= showPos);
										}
									}
								}
							} else if (isHighSDKGet) { //存在更高级广告sdk
								// 走到这步，刚好是有更高优先级的广告
								for (int j = 0; j < loadCRModelList.size(); j++) {
									LoadCRModel loadCr = loadCRModelList.get(j);
									if(loadCr.isLoadSDK()){ //网络异常未加载
										if (loadCr.getCRDataModel() != null) {
											loadCr.getCRDataModel().reportToServer(crRequestConfig,loadCr.isCheckValidate(),
													j <= showPos);
										}else{
											reportNullToServer(loadCr.getCRModel(),j <= showPos);
										}
									}

									// 高优先级展示的
									if(j == showPos){
										if(!loadCr.isCheckValidate()){
											onSDKLoadOverListener.onSDKLoadOver(loadCr.getCRDataModel());
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 处理孕期首页无底图广告
	 *
	 * @param noBackMap
	 *             无底图sdk广告集合
	 * @param crRequestConfig
	 * @param adapterModel
	 */
	public void handlePregnancyHomeItemCR(
			TreeMap<Integer, List<LoadCRModel>> noBackMap, final CRRequestConfig crRequestConfig,
			final RecyclerAdapterModel adapterModel) {
		// TreeMap yields slots in ascending key order; empty lists are skipped.
		for (Map.Entry<Integer, List<LoadCRModel>> entry : noBackMap.entrySet()) {
			List<LoadCRModel> loadCRModelList = entry.getValue();
			if (loadCRModelList.size() > 0) {
				// The slot's first entry decides which path the whole list takes.
				CRModel crModel = loadCRModelList.get(0).getCRModel();
				// Carousel slots and image_style 7 skip SDK priority handling. All API-source
				// entries that have a data model are added together.
				if(crModel.isCarousel() || crModel.image_style == 7) { // 轮播或image_style为7，直接显示api广告数据
					// Without an adapter the slot is skipped before anything is collected.
					if(adapterModel == null || adapterModel.getFeedsAdapter() == null){
						continue;
					}
					List<CRDataModel> crDataModels = new ArrayList<>();
					for(LoadCRModel loadData : loadCRModelList){ // 只取api数据
						if(CRSource.isAPISource(loadData.getCRModel()) && loadData.getCRDataModel() != null) {
							crDataModels.add(loadData.getCRDataModel());
						}
					}
					// Nothing is added or checked when no API entry has data.
					if(crDataModels.size() > 0) {
						adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
						checkReportDisplayArea(crDataModels,adapterModel,false);
					}
				}else{
					handleLoadSDKCR(loadCRModelList, crRequestConfig,
							adapterModel, new OnSDKLoadOverListener() {
								@Override
								public void onSDKLoadOver(CRDataModel model) {
									// A null delivery adds nothing.
									if(model == null){
										return;
									}
									List<CRDataModel> crDataModels = new ArrayList<>();
									crDataModels.add(model);
									for (CRDataModel crDataModel : crDataModels) {
										// Only models for the topic-item slot get remapped; the
										// list always holds exactly one model here.
										if (crDataModel.getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
											// Maps a position p to -p - 1, so 0 becomes -1 and 3
											// becomes -4. The result stays distinct from any
											// non-negative position.
											crDataModel.mPosition = 0 - crDataModel.mPosition - 1;
										}
									}
									if(model != null
											&& adapterModel != null
											&& adapterModel.getFeedsAdapter() != null){
										adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
										checkReportDisplayArea(crDataModels,adapterModel,false);
									}
								}
							});
				}
			}
		}
	}
	/**
	 * 检查展示区域，延迟ViewUtil.ADD_DELAY_MILLIS后执行
	 * @param recyclerAdapterModel
	 * @param minusBottomHeight
	 */
	private static void checkReportDisplayArea(List<CRDataModel> crDataModels, final RecyclerAdapterModel recyclerAdapterModel, final boolean minusBottomHeight){
		// The first model's position decides for the whole batch. A null or empty list, or a null
		// model, schedules nothing.
		if(crDataModels != null && !crDataModels.isEmpty()) {
			CRModel crModel = crDataModels.get(0).getCRModel();
			if (crModel == null) {
				return;
			}
			// Only the two pregnancy home slots trigger the check; any other position returns
			// without scheduling.
			if (crModel.position == CR_ID.PREGNANCY_HOME.value()
					|| crModel.position == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
				final RecyclerView rv = recyclerAdapterModel.getListView();
				if (rv == null) {
					return;
				}
				// Posting on the RecyclerView runs the check on the view's message queue
				// ADD_DELAY_MILLIS after the items are added. minusBottomHeight is passed through
				// unchanged.
				rv.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.checkReportDisplayArea(rv,minusBottomHeight);
					}
				},ViewUtil.ADD_DELAY_MILLIS);
			}
		}
	}

}
