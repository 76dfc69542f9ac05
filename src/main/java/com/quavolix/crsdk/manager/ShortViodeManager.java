/*
 * Puts ads into short-video screens in three ways. loadAdData fills a single CRShortVideoView with
 * the first SHORT_VIDEO_DETAIL model, after registering the page refresh and passing a position
 * model to CRController. initAdapter(BaseAdapter, ...) wraps a list adapter, and
 * loadAdFeedsShortVideo then inserts FEEDS_SHORT_VIDEO_ITEM models into it.
 * initAdapter(FragmentManager, ...) wraps a pager adapter, and loadAdShortVideoDetail then fills
 * it through CommonManager.getAdNews. The load methods still send their requests when the matching
 * initAdapter has not run, but the results only reach a callback, or are dropped.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.CRShortVideoAdapter;
import com.quavolix.crsdk.adapter.CRShortVideoDetailAdapter;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.view.CRShortVideoView;
import com.oblatia.framework.app.AppContext;

import java.util.HashMap;
import java.util.List;

/**
 * 极速视频广告管理器
 */
public class ShortViodeManager extends BaseManager {

    private static final String TAG = "ShortViodeManager";

    /**
     * Both stay null until the matching initAdapter call; each load method feeds only its own
     * adapter.
     */
    CRShortVideoAdapter mAdShortVideoAdapter;
    CRShortVideoDetailAdapter mCRShortVideoDetailAdapter;

    public ShortViodeManager(Context context) {
        super(context);
    }

    /**
     * Uses the application context from AppContext.
     */
    public ShortViodeManager() {
        super(AppContext.getContext());
    }

    public void loadAdData(Fragment fragment, CRRequestConfig config, final CRShortVideoView adShortVideoView) {
        // The fragment is given to the view before the request, so it is in place when initData
        // runs.
        adShortVideoView.setTargetFragment(fragment);
        CRController.getInstance().addPageRefresh(CR_ID.SHORT_VIDEO.value(), config.getLocalKucunKey());
        // Page SHORT_VIDEO, position SHORT_VIDEO_DETAIL, ordinal "1", tied to the same local key
        // that was registered for the page refresh.
        CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.SHORT_VIDEO.value()).withPos_id(CR_ID.SHORT_VIDEO_DETAIL.value()).withOrdinal("1")
                .withlocalKey(config.getLocalKucunKey())
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> models) {
                if (models.size() > 0) {
                    List<CRModel> modelList = models.get(CR_ID.SHORT_VIDEO_DETAIL.value());
                    if (modelList != null && modelList.size() > 0) {
                        // Only the first model of the list is shown.
                        adShortVideoView.initData(modelList.get(0));
                    }
                }
            }
            @Override
            public void onFail(String str) {
            }
        });
    }

    /**
     * 视频列表 需要替换的 adapter，需要一个普通的列表类型
     * @param adapter 用于加载的原来的adapter
     * @param mListView 原来的listView
     * @param itemWidth 广告的填充宽度
     * @param itemHeight 广告的填充高度
     */
    public CRShortVideoAdapter initAdapter(BaseAdapter adapter,AbsListView mListView,int itemWidth, int itemHeight){
        // The original adapter and list are wrapped; the returned adapter takes the original's
        // place.
        mAdShortVideoAdapter = new CRShortVideoAdapter(mListView.getContext(),mListView,adapter);
        mAdShortVideoAdapter.setItemHeigth(itemHeight);
        mAdShortVideoAdapter.setItemWidth(itemWidth);
        return mAdShortVideoAdapter;
    }

    /**
     * 加载 添加到列表中的 广告，需要 initAdapter 初始化后
     * @param requestConfig 广告配置
     */
    public void loadAdFeedsShortVideo(CRRequestConfig requestConfig){
        // The config reaches the adapter only if it exists; the request below is sent in any case.
        if(mAdShortVideoAdapter!=null){
            mAdShortVideoAdapter.setAdConfig(requestConfig);
        }
        CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> adModels) {
                CRLogUtils.d(TAG,"...onComplete...."+adModels.toString());
                if (adModels == null || adModels.size() == 0) {
                    return;
                }
                List<CRModel> detailList = adModels.get(CR_ID.FEEDS_SHORT_VIDEO_ITEM.value());

                // Nothing is inserted for an empty list or when initAdapter has not been called.
                if(mAdShortVideoAdapter!=null && detailList!=null && detailList.size()>0){
                    mAdShortVideoAdapter.setInsertData(detailList);
                }
            }

            @Override
            public void onFail(String str) {
                CRLogUtils.d(TAG,"...onFail....");
            }
        });
    }


    /**
     * 视频播放页 需要替换的 adapter
     * @param supportFm  用于加载的 FragmentManager  ，如 getSupportFragmentManager()
     * @param mViewPage  原来的 ViewPage
     * @param adapter 原来的 Adapter
     */
    public CRShortVideoDetailAdapter initAdapter(FragmentManager supportFm, ViewPager mViewPage, FragmentStatePagerAdapter adapter) {
        // The original pager adapter is wrapped, and the wrapper is kept for
        // loadAdShortVideoDetail.
        mCRShortVideoDetailAdapter = new CRShortVideoDetailAdapter(supportFm, mViewPage, adapter);
        return mCRShortVideoDetailAdapter;
    }

    /**
     * 加载 视频播放页  添加到列表中的 广告，需要 initAdapter 初始化后
     * @param requestConfig 广告配置
     * @param netCallBack 广告的回调
     */
    public void loadAdShortVideoDetail(CRRequestConfig requestConfig, final NetCallBack<List<CRModel>> netCallBack){
        if(mCRShortVideoDetailAdapter!=null){
            mCRShortVideoDetailAdapter.setAdConfig(requestConfig);
        }
        // Ad data is fetched through CommonManager.getAdNews rather than requestQuavolixAD.
        CommonManager.getAdNews(requestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (response.data == null || response.data.size() == 0) {
                    // Null or empty data still reaches the caller as a success, with the same
                    // response, and the adapter is left unchanged.
                    if(netCallBack!=null){
                        netCallBack.onSuccess(response);
                    }
                    return;
                }
                CRLogUtils.d(TAG,"...onComplete...."+response.data.toString());


                if(mCRShortVideoDetailAdapter!=null){
                    mCRShortVideoDetailAdapter.setAdvertData(response.data);
                    // calcOrigPosOffset is called only after the new ad data has been set.
                    mCRShortVideoDetailAdapter.calcOrigPosOffset();
                    // 如果没有回调，直接 通知适配器刷新列表
                    if(netCallBack==null){
                        // With a callback, the refresh is left to the caller, who may do more
                        // before the pager is redrawn.
                        mCRShortVideoDetailAdapter.notifyDataSetChanged();
                    }
                }
                if(netCallBack!=null){
                    netCallBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(netCallBack!=null){
                    // Failures are only forwarded; the adapter keeps its previous ad data.
                    netCallBack.onFailure(code, msg);
                }
            }
        });
    }
}
