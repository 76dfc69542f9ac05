/*
 * Starts ad requests for a slot and page, and picks results out of the reply. Each loadAd overload
 * fills in null for the missing sub-position or builder and ends in the six-argument form. That
 * form checks the global disable flag, records the page refresh, fills a request builder and hands
 * the config to CRController. Results reach the FetchAllCRListener as a position-to-ads map, never
 * null. getADBySubPos then takes one position's list from that map.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.FetchAllCRListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.config.UserManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告请求相关工具类
 * 
 * 
 */
public final class CRRequestUtils {
	private CRRequestUtils() {
	}

	/**
	 * 加载广告
	 * 
	 * @param activity
	 *            使用的activity.
	 * @param cr_id
	 *            对应广告位id.
	 * @param key
	 *            对应页面id
	 * @param listener
	 *            加载广告回调接口
	 * @return 正常时返回广告请求配置，异常或禁止广告时返回null
	 */
	public static CRRequestConfig loadAd(final Activity activity, final CR_ID cr_id, int key,
			final FetchAllCRListener listener) {
		return loadAd(activity, cr_id, key, listener, null, (CRBaseReqInfo.Builder) null);
	}

	/**
	 * 加载广告
	 * 
	 * @param activity
	 *            使用的activity.
	 * @param cr_id
	 *            对应广告位id.
	 * @param key
	 *            对应页面id
	 * @param listener
	 *            加载广告回调接口
	 * @param subPosId
	 *            广告位置id
	 * @return 正常时返回广告请求配置，异常或禁止广告时返回null
	 */
	public static CRRequestConfig loadAd(final Activity activity, final CR_ID cr_id, int key,
			final FetchAllCRListener listener, final CR_ID subPosId) {
		return loadAd(activity, cr_id, key, listener, subPosId, (CRBaseReqInfo.Builder) null);
	}

	/**
	 * 加载广告
	 * 
	 * @param activity
	 *            使用的activity.
	 * @param cr_id
	 *            对应广告位id.
	 * @param key
	 *            对应页面id
	 * @param listener
	 *            加载广告回调接口
	 * @param builder
	 *            广告请求配置对象
	 * @return 正常时返回广告请求配置，异常或禁止广告时返回null
	 */
	public static CRRequestConfig loadAd(final Activity activity, final CR_ID cr_id, int key,
			final FetchAllCRListener listener, final CRBaseReqInfo.Builder builder) {
		return loadAd(activity, cr_id, key, listener, null, builder);
	}

	/**
	 * 加载广告
	 * 
	 * @param activity
	 *            使用的activity.
	 * @param cr_id
	 *            对应广告位id.
	 * @param key
	 *            对应页面id
	 * @param listener
	 *            加载广告回调接口
	 * @param subPosId
	 *            广告位置id
	 * @param builder
	 *            广告请求配置对象
	 * @return 正常时返回广告请求配置，异常或禁止广告时返回null
	 */
	public static CRRequestConfig loadAd(final Activity activity, final CR_ID cr_id, final int key,
			final FetchAllCRListener listener, final CR_ID subPosId, CRBaseReqInfo.Builder builder) {
		// Both early returns happen before addPageRefresh, so a disabled controller or a null
		// cr_id leaves no refresh record.
		if (CRController.getInstance().isDisableAD()) {
			return null;
		}
		if (cr_id == null) {
			return null;
		}

		// Recorded outside the try, so the record stays even when the setup below throws and null
		// is returned.
		CRController.getInstance().addPageRefresh(cr_id.value(), key);

		try {

			Context mContext = activity.getApplicationContext();

			// A caller's builder is reused and changed. cr_id, mode, local key and click listener
			// are overwritten on each call, while its ad position stays unless subPosId is
			// non-null.
			if (builder == null) {
				builder = CRBaseReqInfo.newBuilder();
			}
			builder.withCr_id(cr_id)//
					.withMode(UserManager.getInstance().getUserIdentify(mContext))//
					.withLocalKucunKey(key)
					.withOnCRClickListener(new OnCRClickListener() {

						@Override
						public void onClick(CRModel model) {
							// Clicks on delivered ads go through ViewUtil.clickAd with the
							// activity that started the request.
							ViewUtil.clickAd(activity, model, true);
						}
					});
			if (subPosId != null) {
				builder.withAd_pos(subPosId);
			}

			CRRequestConfig requestConfig = new CRRequestConfig(builder.build());
			CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {

				@Override
				public void onFail(String error) {
                    // Failure is reported as an empty map, so listeners see the same shape for no
                    // ads and for errors.
                    if (listener != null) {
                        listener.onFetch(Collections.<Integer, List<CRModel>>emptyMap());
                    }
				}

				@Override
				public void onComplete(HashMap<Integer, List<CRModel>> map) {
                    if (listener != null) {
                        listener.onFetch(map == null ? Collections.<Integer, List<CRModel>>emptyMap() : map);
                    }
				}
			});
			return requestConfig;
		} catch (Exception e) {
            // Any exception in setup, such as a null activity, becomes a null return, the same as
            // for a disabled controller.
            return null;
		}
	}

	/**
	 * 获取某个子位置的广告,并给予排序。
	 * 
	 * @param map
	 *            广告返回map
	 * @param subIndex
	 *            子位置
	 */
	public static List<CRModel> getADBySubPos(Map<Integer, List<CRModel>> map, int subIndex) {
		// Returns the map's own list for subIndex after sortAD, not a copy. A missing key or a
		// null map gives an immutable empty list.
		List<CRModel> dataList = null;
		if (map != null) {
			dataList = map.get(subIndex);
			ViewUtil.sortAD(dataList);
		}
		return dataList == null ? Collections.<CRModel>emptyList() : dataList;
	}

}
