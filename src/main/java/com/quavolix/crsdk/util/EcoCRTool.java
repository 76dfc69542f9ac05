/*
 * Requests the sign-in slot ad and passes a ready-made view to a fetch listener. When ads are
 * disabled, nothing happens. Otherwise the page is marked for refresh and a stock report is sent,
 * both keyed by the activity's hash code, and then the ad request is made. The listener gets a
 * view built from the first ECO_SIGN_ITEM model, or (null, null) on failure, on an empty or
 * missing result, or if building or sending the request throws.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.FetchCRViewListener2;
import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.eco.CREcoSignBase;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;

import java.util.HashMap;
import java.util.List;

/**
 * 签到位广告加载帮助类，通过回调返回填充所需的view
 */
public final class EcoCRTool {

	private EcoCRTool() {
	}

	public static void loadAd(final Activity activity,
			final int screenWidth,
			final FetchCRViewListener2 fetchListener,
			final OnCRClickListener2 clickListener) {
		if(CRController.getInstance().isDisableAD()){
			return;
		}
		CR_ID cr_id = CR_ID.ECO_SIGN;
		CR_ID ad_pos = CR_ID.ECO_SIGN_ITEM;
		// The same id ties together the refresh mark, the stock report and the local stock key in
		// the request.
		int pageId = activity.hashCode();
		//进页面先添加一次刷新标记
		CRController.getInstance().addPageRefresh(cr_id.value(), pageId);
		ViewUtil.stockReport(cr_id, ad_pos, pageId, 0);
		// The refresh mark and report still happen without a fetch listener; only the ad request
		// is skipped.
		if (fetchListener == null) {
			return;
		}
		try {
			CRBaseReqInfo ecoCrReqInfo = CRBaseReqInfo.newBuilder()
					.withCr_id(cr_id)
					.withAd_pos(ad_pos)
					.withMode(UserManager.getInstance().getUserIdentify(AppContext.getContext()))
					.withLocalKucunKey(pageId)
					.build();

			CRRequestConfig config = new CRRequestConfig(ecoCrReqInfo);
			CRController.getInstance().requestQuavolixAD(
					config, new OnCrListener() {
						@Override
						public void onComplete(HashMap<Integer, List<CRModel>> crTypeMap) {
							if (crTypeMap == null) {
								fetchListener.onFetchView(null, null);
								return;
							}
							List<CRModel> list = crTypeMap.get(CR_ID.ECO_SIGN_ITEM.value());
							if (list == null || list.isEmpty()) {
								fetchListener.onFetchView(null, null);
							} else {
								// Only the first model is turned into a view; any further models
								// in the list are ignored.
								CRModel model = list.get(0);
								fetchListener.onFetchView(CREcoSignBase.getEcoSignView(activity,
										screenWidth, model, clickListener), model);
							}
						}

						@Override
						public void onFail(String errorMsg) {
							fetchListener.onFetchView(null, null);
						}
					}
            );
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request reach the listener as the
			// same (null, null) used for an empty result.
			fetchListener.onFetchView(null, null);
		}
	}
}
