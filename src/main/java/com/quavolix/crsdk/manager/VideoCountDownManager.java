/*
 * Requests a countdown ad for a video tab view and reports that view's inventory once.
 * requestCountDownAd runs only when the app id is 1 or less. It posts a VideoTabEvent and caches
 * the view's state when it has a news id. It then requests an ad only if the view has not shown or
 * requested one and is set to get ads. The first returned model fills the view, and a failure
 * turns the ad off for it. onComplete reports inventory once per view, marked through
 * setUploadKuCun.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.sdk.core.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 广告管理 视频倒计时广告
 *
 */
public class VideoCountDownManager extends BaseManager {
    public VideoCountDownManager(Context context) {
        super(context);
    }

    /**
     * 请求视频倒计时广告
     */
    public void requestCountDownAd(final Context context, final CR_ID id, final CR_ID ad_pos, final CRVideoCountDownView adVideoCountDownView) {
        if (AppInfo.getAppId() <= 1) {
            EventBus.getDefault().post(new VideoTabEvent(2, 0));
            if (adVideoCountDownView != null && adVideoCountDownView.getNewsId() != 0) {
                adVideoCountDownView.putCache();
            }

            if (adVideoCountDownView != null) {
                LogUtil.d("AdVideoCountDownView", adVideoCountDownView.getNewsId() + "......." + ">" + adVideoCountDownView.isShowed() + "....." + ">" + adVideoCountDownView.isRequested());
            }
            if (adVideoCountDownView != null && !adVideoCountDownView.isShowed() && !adVideoCountDownView.isRequested() && adVideoCountDownView.isGetAd()) {
                CRBaseReqInfo baseRequestInfo = CRBaseReqInfo.newBuilder().withCr_id(id).withAd_pos(ad_pos)
                        .withLocalKucunKey(adVideoCountDownView.hashCode()).build();
                CRRequestConfig crRequestConfig = new CRRequestConfig(baseRequestInfo);
                crRequestConfig.setRefereshCountDown(true);
                CRController.getInstance().requestQuavolixAD(crRequestConfig, new OnCrListener() {
                    @Override
                    public void onComplete(HashMap<Integer, List<CRModel>> map) {
                        // Results are keyed by the ad position value and only the first model is
                        // used. requested is set only for a non-empty result, so an empty result
                        // allows another request later.
                        final List<CRModel> list = map.get(ad_pos.value());
                        if (list != null && list.size() > 0) {
                            adVideoCountDownView.setRequested(true);
                            adVideoCountDownView.initData(list.get(0));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed request stops the view from showing an ad.
                        adVideoCountDownView.setCanShowAd(false);
                    }
                });
            }

        }

    }


    public void onComplete(CRVideoCountDownView adVideoCountDownView) {
        if (adVideoCountDownView != null && !adVideoCountDownView.isUploadKuCun() && adVideoCountDownView.isGetAd()) {
            // The ordinal falls back to 0 when the view has no model.
            int ordinal = 0;
            if (adVideoCountDownView.mCRModel != null) {
                ordinal = adVideoCountDownView.mCRModel.ordinal;
            }
            CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(adVideoCountDownView.getCr_id().value()).withPos_id
                    (adVideoCountDownView.getAd_pos().value()).withlocalKey(adVideoCountDownView.getContext().hashCode()).withOrdinal(ordinal + "").build();
            crPositionModel.setSkipCache(true);
            CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            // Marks the view so later onComplete calls do not report inventory again.
            adVideoCountDownView.setUploadKuCun(true);
        }
    }

}
