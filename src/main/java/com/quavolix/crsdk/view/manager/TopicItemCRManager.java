/*
 * Lays out topic and reply CR items for a FeedsAdapter and computes the image sizes they use. Two
 * static, lazily filled size sets, one for topics and one for search, are each computed once from
 * screen width and the three-image aspect ratio. The constructor fills the topic set and adds
 * per-instance range and margin values, and createCustomCRView hands everything to
 * CRDataModel.handleTopicItemView. Each static getter first runs the init for its own set, so a
 * caller never reads an unfilled zero.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CRImageSizeManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 话题及回帖广告管理类
 */
public class TopicItemCRManager extends BaseViewManager {

    private static int sImageWidth;
    private static int sSmallImageWidth;
    private static int sSmallImageHeight;
    private static int sIconWH;
    private static int sSearchImageWidth;
    private static int sSearchSmallImageWidth;
    private static int sSearchSmallImageHeight;

    /**
     * Separate flags let the topic and search sizes be filled independently. Filling one leaves
     * the other's fields at zero until its own init runs.
     */
    private static boolean sHasInit;
    private static boolean sHasSearchInit;
    private int mRangStart;
    private int mRangEnd;
    private int mBottomMargin;


    public TopicItemCRManager(Context context, CRRequestConfig mCRRequestConfig, FeedsAdapter mFeedsAdapter) {
        super(context, mCRRequestConfig, mFeedsAdapter);
        initSize(mContext);

        // The range starts at dp2px of 50 and ends at the full screen height, with no bottom
        // inset, unlike the video managers.
        mRangStart = DensityUtil.dp2px(mContext, 50.0F);
        mRangEnd = DensityUtil.getScreenHeight(mContext);

        // The margin is the sum of two separately converted dp2px values, 22 and 45.
        mBottomMargin = DensityUtil.dp2px(mContext, 22.0F) + DensityUtil.dp2px(mContext, 45.0F);
    }

    /**
     * 初始化公共属性宽高
     */
    private static void initSize(Context context) {
        if (sHasInit) {
            return;
        }

        sImageWidth = DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dp2px(context.getApplicationContext(), 30.0F);

        ImageSize threeImageSize = CRImageSizeManager.getThreeImageSize(false);
        // The remaining width is split three ways with integer division. For example, a 1050 px
        // width with dp2px(6) of 18 gives (1050 - 18) / 3 = 344.
        sSmallImageWidth = (sImageWidth - DensityUtil.dp2px(context.getApplicationContext(), 6.0F)) / 3;
        // Multiplying before dividing keeps the ratio from truncating early. For example, a 300 by
        // 200 three-image size gives 344 * 200 / 300 = 229. A zero width from getThreeImageSize
        // would throw ArithmeticException.
        sSmallImageHeight = sSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();
        sIconWH = DensityUtil.dp2px(context.getApplicationContext(), 32.0F);

        sHasInit = true;
    }

    /**
     * 初始化搜索页使用的宽高
     */
    private static void initSearchSize(Context context) {
        if (sHasSearchInit) {
            return;
        }

        // The search width uses a 24 dp inset instead of the topic width's 30 dp, so search images
        // come out slightly wider.
        sSearchImageWidth = DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dp2px(context.getApplicationContext(), 24.0F);

        ImageSize threeImageSize = CRImageSizeManager.getThreeImageSize(false);
        sSearchSmallImageWidth = (sSearchImageWidth - DensityUtil.dp2px(context.getApplicationContext(), 6.0F)) / 3;
        sSearchSmallImageHeight = sSearchSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();
        // This is the same value initSize writes. Whichever init runs first sets sIconWH, and the
        // other writes the identical number.
        sIconWH = DensityUtil.dp2px(context.getApplicationContext(), 32.0F);

        sHasSearchInit = true;
    }

    @Override
    public View createCustomCRView(int position, CRDataModel crDataModel, View convertView) {
        View crView = crDataModel.handleTopicItemView(getContext(), convertView, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                // Removal uses the callback's own position argument, not createCustomCRView's
                // parameter. A null adapter skips removal.
                if (mFeedsAdapter != null) {
                    mFeedsAdapter.removeAD(position);
                }
            }
        }, sImageWidth, sSmallImageWidth, sSmallImageHeight, sIconWH, mRangStart, mRangEnd, mBottomMargin);

        callPhoneHandler(getContext(), crView, crDataModel.getCRModel());

        return crView;
    }

    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();

    }

    /**
     * Each getter triggers its own init; topic and search sizes are computed and cached
     * separately.
     */
    public static int getImageWidth(Context context) {
        initSize(context);
        return sImageWidth;
    }


    public static int getImageSearcbWidth(Context context) {
        initSearchSize(context);
        return sSearchImageWidth;
    }

    public static int getSearchSmallImageWidth(Context context) {
        initSearchSize(context);
        return sSearchSmallImageWidth;
    }

    public static int getSearchSmallImageHeigh(Context context) {
        initSearchSize(context);
        return sSearchSmallImageHeight;
    }

    public static int getSmallImageWidth(Context context) {
        initSize(context);
        return sSmallImageWidth;
    }

    public static int getSmallImageHeigh(Context context) {
        initSize(context);
        return sSmallImageHeight;
    }

    /**
     * Only the topic init runs here, which is enough because both inits store the same icon size.
     */
    public static int getIconWH(Context context) {
        initSize(context);
        return sIconWH;
    }

}
