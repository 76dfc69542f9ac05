/*
 * Creates today-recommendation ad views for the pregnancy home feed in a FeedsAdapter. updateView
 * is static so callers can reuse it without an instance. It wires the call-phone control on the
 * incoming view first, then has CRDataModel.handlePregnancyTodayItemView build the view. The
 * removal callback it passes removes the ad from the adapter and then notifies an optional extra
 * listener. The range and item height are per-instance pixel values computed in the constructor.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;

/**
 * <p>
 * 孕期首页-今日推荐 ManagerHandler
 */
public class PregnancyTodayItemCRManager extends BaseViewManager {

    private int mRangStart;
    private int mRangEnd;
    private int dip110px;
    /**
     * Half a dip in pixels, computed once when the class loads, so AppContext must already hold a
     * context at that point.
     */
    private static int sDip1px = DensityUtil.dip2px(AppContext.getContext(), 0.5f);



    public PregnancyTodayItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);

        // At density 3: item height 330px and range 225px to screen height minus 150px.
        dip110px = DensityUtil.dip2px(context, 110);
        mRangStart = DensityUtil.dip2px(mContext, 75.0f);
        mRangEnd = DensityUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext, 50.0f);

    }

    @Override
    public int getRangeStart() {
        return mRangStart;
    }

    @Override
    public int getRangeEnd() {
        return mRangEnd;
    }

    @Override
    public int getItemHeight() {
        return dip110px;
    }

    @Override
    public View createCustomCRView(int position, final CRDataModel model, View v) {
        // No extra removal listener is needed here, so null is passed.
        return updateView(mContext,model,v,mFeedsAdapter,mCRRequestConfig,null);
    }

    /**
     *
     * @param crDataModel   广告数据
     * @param view          广告View
     * @param mFeedsAdapter 数据适配器
     * @param mCRRequestConfig 广告配置项
     * @param removeListener 删除监听
     */
    public static View updateView(final Context mContext, final CRDataModel crDataModel, final View view, final FeedsAdapter mFeedsAdapter,
                                   CRRequestConfig mCRRequestConfig, final OnCRRemoveListener removeListener){
        callPhoneHandler(mContext, view, crDataModel.getCRModel());
        return crDataModel.handlePregnancyTodayItemView(mContext,view, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int positionKey) {
                //把广告从 adapter中删除
                if (mFeedsAdapter != null)
                    mFeedsAdapter.removeAD(positionKey);
                // The extra listener runs after the adapter removal and only when one was
                // supplied.
                if(removeListener != null)
                    removeListener.onRemoveAD(positionKey);
            }
        },sDip1px);
    }


    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    public static int getDip1px() {
        return sDip1px;
    }



}
