/*
 * Picks one ad per slot for the follow feed from a priority-ordered list of SDK load entries, then
 * hands it to the feed adapter. handleFollowItemCR walks each slot's list and calls
 * handleLoadSDKCR. That method either returns the first entry's finished data at once, or runs
 * loadSDKCRData with a listener that keeps the chosen source and index across callbacks. Each
 * callback updates its entry under a lock on the list and picks the first finished entry with data
 * whose validity flag is false. It then reports every loaded entry, marking whether each counts as
 * shown, and delivers the chosen data.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加载广告sdk管理类
 * 
 */
public class LoadFollowSDKManager extends BaseLoadSDKManager {
	public LoadFollowSDKManager(Context mContext) {
		super(mContext);

	}

	/**
	 * Fires the listener once, on the current thread, for each entry not yet finished. It passes
	 * no SDK load, a false validity flag and no data, so every pending entry gets marked finished
	 * through the same callback path.
	 */
	private void loadSDKCRData(final List<LoadCRModel> list, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel, OnEachSDKLoadListener loadListener) {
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
	private void handleLoadSDKCR(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel, final OnSDKLoadOverListener onSDKLoadOverListener) {
		try {
			// An empty list skips this shortcut and goes on to the listener path, where every loop
			// does nothing.
			if(loadCRModelList.size() >= 1){
				LoadCRModel model = loadCRModelList.get(0);
				//第一个广告已获取完毕，直接返回广告数据
				if (model.isHadGetOver()) {
					if(model.getCRDataModel() != null
							&& !model.isCheckValidate()){
						onSDKLoadOverListener.onSDKLoadOver(model.getCRDataModel());
					}
					// Returns even when the first entry holds no usable data, so lower entries are
					// not looked at in that case.
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadSDKCRData(loadCRModelList, crRequestConfig, adapterModel, new OnEachSDKLoadListener() {
			// These fields live as long as one listener, so a choice made on one callback steers
			// every later callback for the same list.
			String showSource; // 展示广告的source
			int showPos; // 展示广告的pos
			boolean isHighSDKGet; // 是否存在已经获取到的上层sdk

			@Override
			public void onEachSDKLoadFinish(String source,boolean isLoadSDK,boolean isCheckValidate,CRDataModel crData) {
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
							// Once an entry has been chosen, each later callback reports only its
							// own source, counted as shown only if it is the chosen one.
							for (LoadCRModel loadCr : loadCRModelList) {
								if (loadCr.getCRModel().source.equals(source)) {
									if(loadCr.isLoadSDK()){ //网络异常未加载
										if (loadCr.getCRDataModel() != null) {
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

							// 判断是否有更高优先级的sdk
							for (int j = 0; j < loadCRModelList.size(); j++) {
								// Scans the finished entries from index 0 and stops at the first
								// unfinished one, so a lower entry is never shown while a higher
								// one is pending. For example, with [A pending, B with data]
								// nothing is chosen; when A later finishes empty, B at index 1 is
								// chosen.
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
								// All entries are finished and none is usable, so each loaded
								// entry is reported as shown, either with its data or as a null
								// report.
								for (LoadCRModel loadCr : loadCRModelList) {
									if(loadCr.isLoadSDK()){ //网络异常未加载
										if (loadCr.getCRDataModel() != null) {
											loadCr.getCRDataModel().reportToServer(crRequestConfig,loadCr.isCheckValidate(),true);
										}else{
											reportNullToServer(loadCr.getCRModel(),true);
										}
									}

								}
							} else if (isHighSDKGet) { //存在更高级广告sdk,并且数据存在
								// 走到这步，刚好是有更高优先级的广告
								for (int j = 0; j < loadCRModelList.size(); j++) {
									LoadCRModel loadCr = loadCRModelList.get(j);
									if(loadCr.isLoadSDK()){ //网络异常未加载
											if (loadCr.getCRDataModel() != null) {
												// Entries at or above the chosen index count as
												// shown. With showPos 1, indexes 0 and 1 report true
												// and index 2 reports false.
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
	 * 关注页的广告
	 *
	 * @param followMap
	 *            评论tab页关注的广告
	 * @param crRequestConfig
	 *            posid配置
	 * @param adapterModel
	 *            帖子列表数据
	 */
	public void handleFollowItemCR(
			TreeMap<Integer, List<LoadCRModel>> followMap,
			final CRRequestConfig crRequestConfig,
            final AdapterModel adapterModel) {
		// TreeMap iterates in ascending key order, so slots are handled from the lowest key up;
		// empty lists are skipped.
		for (Map.Entry<Integer, List<LoadCRModel>> entry : followMap
				.entrySet()) {
			List<LoadCRModel> loadCRModelList = entry.getValue();
			if (loadCRModelList.size() > 0) {
				handleLoadSDKCR(loadCRModelList, crRequestConfig,
						adapterModel,new OnSDKLoadOverListener() {
					@Override
					public void onSDKLoadOver(CRDataModel model) {
						// 第0轮且未关注的广告作为普通广告添加
						if(model != null
								&& adapterModel != null
								&& adapterModel.getFeedsAdapter() != null){
							// Only round 0 ads whose is_follow is 0 go in as ordinary ads; any
							// other round or follow value goes to the follow list.
							if(crRequestConfig.getRound() == 0
									&& model.getCRModel().is_follow == 0){
								adapterModel.getFeedsAdapter().addObjectAd(model);
							}else{
								adapterModel.getFeedsAdapter().addFollowAd(model);
							}
						}

					}
				});
			}
		}
	}

}
