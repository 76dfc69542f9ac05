/*
 * Builds home-feed ad item views for a FeedsAdapter, with image and icon sizes derived from screen
 * size and density. Pixel sizes live in static fields that intiSize and intiSearchSize fill
 * lazily, at most once per process each. The static getters call these initialisers first, so
 * callers can read sizes without an instance. The constructor picks the large image width and
 * bottom margin from whether the config is the video tab. createCustomCRView then hands every size
 * to CRDataModel.handleHomeItemView and adds call-phone and download handling to the result.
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
 * <p>
 * 新首页，新篇文章 ManagerHandler
 */
public class HomeItemCRManager extends BaseViewManager {

    /**
     * The size fields are static and filled once per process by intiSize; the search width is
     * filled once by intiSearchSize.
     */
    private static boolean sHasInit;
    private static boolean sHasSearchInit;
    private static int sSmallImageWidth;
    private static int sSmallSearchImageWidth;
    private static int sSmallImageHeight;
    private static int sIconWH;
    private static int sRangStart;
    private static int sRangEnd;
    /**
     * Static, yet assigned by every constructor, so the most recently built manager sets the large
     * width for all instances.
     */
    private static int sImageWidth;
    /**
     * Per instance: 36dp for the video tab, 40dp otherwise.
     */
    private int mBottomMargin;

    public HomeItemCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);
        // The video tab uses the full screen width; other tabs use screen width minus 30dp.
        if (mCRRequestConfig.isVideoTab()) {
            sImageWidth = DensityUtil.getScreenWidth(mContext.getApplicationContext());
            mBottomMargin = DensityUtil.dip2px(mContext.getApplicationContext(), 36f); // 底部的高度
        } else {
            sImageWidth = getImageWidth(mContext);
            mBottomMargin = DensityUtil.dip2px(mContext.getApplicationContext(), 40f); // 底部的高度
        }
        this.intiSize(mContext);
    }


    @Override
    public View createCustomCRView(int position, CRDataModel model, View v) {
        // The removal callback checks for null because the adapter reference may be absent.
        View view = model.handleHomeItemView(getContext(), v, mFeedsAdapter, mCRRequestConfig, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int positionKey) {
                //把广告从 adapter中删除
                if (mFeedsAdapter != null)
                    mFeedsAdapter.removeAD(positionKey);
            }
        }, sImageWidth, sSmallImageWidth, sSmallImageHeight, sIconWH, sRangStart, sRangEnd, mBottomMargin);

        // 电联按钮处理
        callPhoneHandler(getContext(), view, model.getCRModel());
        // 下载按钮
        newsCallDownSytle(getContext(), view, model.getCRModel());
        return view;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    /**
     * Only the first call computes the values; sHasInit is set last, so every later call returns
     * at once.
     */
    private static void intiSize(Context context) {
        if (sHasInit) {
            return;
        }

        ImageSize threeImageSize = CRImageSizeManager.getThreeImageSize(false);
        // Three thumbnails share the width minus 6dp of gaps; on a 1080px screen at density 3 this
        // gives (1080 - 90 - 18) / 3 = 324, truncated by integer division.
        sSmallImageWidth = (getImageWidth(context) - DensityUtil.dip2px(context.getApplicationContext(), 6)) / 3;
        // Multiplying before dividing keeps precision; with a 3:2 three-image size, 324 * 2 / 3 =
        // 216.
        sSmallImageHeight = sSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();
        sIconWH = DensityUtil.dip2px(context.getApplicationContext(), 32.0f);
        sRangStart = DensityUtil.dip2px(context.getApplicationContext(), 75.0f);
        // At density 3 on a 1920px-tall screen this range runs from 225 to 1920 - 150 = 1770
        // pixels.
        sRangEnd = DensityUtil.getScreenHeight(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 50.0f);
        sHasInit = true;
    }

    /**
     * Runs its computation only once, independently of intiSize and its flag.
     */
    private static void intiSearchSize(Context context) {
        if (sHasSearchInit) {
            return;
        }

        // Same as intiSize's small width but based on the 24dp search padding.
        sSmallSearchImageWidth = (getImageSearcbWidth(context) - DensityUtil.dip2px(context.getApplicationContext(), 6)) / 3;
        sHasSearchInit = true;
    }

    public static int getImageWidth(Context context) {
        return DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 30);
    }

    public static int getImageSearcbWidth(Context context) {
        return DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 24);
    }

    public static int getSmallImageWidth(Context context) {
        intiSize(context);
        return sSmallImageWidth;
    }

    public static int getSmallSearchImageWidth(Context context) {
        intiSearchSize(context);
        return sSmallSearchImageWidth;
    }

    public static int getSmallImageHeight(Context context) {
        intiSize(context);
        return sSmallImageHeight;
    }

    public static int getIconWH(Context context) {
        intiSize(context);
        return sIconWH;
    }

    public static int getRangStart(Context context) {
        intiSize(context);
        return sRangStart;
    }

    public static int getRangEnd(Context context) {
        intiSize(context);
        return sRangEnd;
    }

    /**
     * Always the 40dp value; it does not read an instance's mBottomMargin, which is 36dp for the
     * video tab.
     */
    public static int getBottomMargin(Context context) {
        return DensityUtil.dip2px(context.getApplicationContext(), 40f); // 底部的高度
    }

}
