/*
 * Supplies page and position ids, position mapping and view binding for pregnancy-home ads shown
 * in a FeedsRecyclerAdapter. When the config both enables and shows topic ads, positions at or
 * above ad_type count as topic items. Topic items get the topic position id and need a real
 * position key, and they map to and from the ad model's ordinal. Otherwise positions pass through
 * unchanged. bindView chooses carousel, regular or icon rendering from the first model in the
 * list, using static pixel sizes that intiSize fills once.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.manager.CRImageSizeManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 孕期首页 ManagerHandler
 */
public class PregnancyHomeItemCRManager extends BaseRecyclerViewManager {

    private static boolean sHasInit;
    private static int sSmallImageWidth;
    private static int sSmallImageHeight;
    private static int sIconWH;
    private static int sRangStart;
    private static int sRangEnd;
    private static int sImageWidth;
    private static int sTopicImageWidth;
    private static int sBottomMargin;

    public PregnancyHomeItemCRManager(Context context, CRRequestConfig config, FeedsRecyclerAdapter adapter) {
        super(context, config, adapter);
        this.intiSize(mContext);
    }


    @Override
    public int getCr_PageId(int cr_position, int ad_type) {
        return CR_ID.PREGNANCY_HOME.value();
    }

    @Override
    public int getCr_PosId(int cr_position, int ad_type) {
        // Example: with topic ads on and ad_type 5, positions 5 and above get the topic item id,
        // lower positions the plain home id.
        if (mCRRequestConfig.isEnablePregnancyHomeTopic() && mCRRequestConfig.isShowPregnancyHomeTopicAD() && cr_position >= ad_type) {
            return CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value();
        }
        return CR_ID.PREGNANCY_HOME.value();
    }

    @Override
    public boolean isNeedRealPositionKey(int cr_position, int ad_type) {
        return mCRRequestConfig.isEnablePregnancyHomeTopic() && mCRRequestConfig.isShowPregnancyHomeTopicAD() && cr_position >= ad_type;
    }

    @Override
    public int getRealPosition(CRDataModel model, int position, int ad_tpye) {
        // A negative position marks a topic ad; ordinal 2 with ad_type 5 maps to 2 + 5 - 1 = 6.
        if (mCRRequestConfig.isEnablePregnancyHomeTopic() && mCRRequestConfig.isShowPregnancyHomeTopicAD() && position < 0) {
            return model.getCRModel().ordinal + ad_tpye - 1;
        }
        return position;
    }

    @Override
    public boolean checkIsCurrentItem(CRDataModel model, int position, int ad_tpye) {
        if (mCRRequestConfig.isEnablePregnancyHomeTopic() && mCRRequestConfig.isShowPregnancyHomeTopicAD() && isNeedRealPositionKey(position, ad_tpye)) {
            // Inverse of getRealPosition: position 6 with ad_type 5 matches a model whose position
            // is negative and whose ordinal is 6 - 5 + 1 = 2.
            if (model.getPosition() < 0 && model.getCRModel().ordinal == (position - ad_tpye + 1)) {
                return true;
            }

        } else {
            if (position == model.getPosition()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPostKucunPosition(int cr_position, int ad_type) {
        if (mCRRequestConfig.isEnablePregnancyHomeTopic() && mCRRequestConfig.isShowPregnancyHomeTopicAD() && cr_position >= ad_type) {
            // Topic positions are counted from ad_type: cr_position 7 with ad_type 5 gives 2.
            return cr_position - ad_type;
        }
        return cr_position;
    }

    @Override
    public void doCustomBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> list, int position) {
        bindView(mContext, mCRRequestConfig, mFeedsAdapter, holder, list, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int positionKey) {
                removeAD(positionKey);
            }
        });
    }


    public static void bindView(Context mContext, CRRequestConfig crRequestConfig, FeedsRecyclerAdapter feedsRecyclerAdapter
            , RecyclerView.ViewHolder mHolder, List<CRDataModel> list, OnCRRemoveListener removeListener) {
        intiSize(mContext);
        if (mHolder instanceof RecyclerViewHolder) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) mHolder;
            // The list must be non-empty and its first model must carry a CRModel, because the
            // rendering mode is chosen from it.
            CRDataModel data = list.get(0);
            CRModel crModel = data.getCRModel();
            // Carousel mode passes the whole list's models to one view; the regular branch uses
            // only the first item.
            if (crModel.isCarousel()) { // 轮播模式，需要到另一个方法进行处理
                List<CRModel> modelList = new ArrayList<>();
                for (CRDataModel item : list) {
                    modelList.add(item.getCRModel());
                }
                CRDataModel.handlePregnancyHomeCarouselView(mContext, recyclerViewHolder, modelList, removeListener);
            } else if (crModel.image_style != 7){//icon
                data.handlePregnancyHomeItemView(feedsRecyclerAdapter, mContext, crRequestConfig, recyclerViewHolder, removeListener, sImageWidth, sTopicImageWidth, sSmallImageWidth, sSmallImageHeight, sIconWH, sRangStart, sRangEnd, sBottomMargin);
                callPhoneHandler(mContext, recyclerViewHolder.feedsItemContainer, data.getCRModel());
            }else{
                CRDataModel.handlePregnancyHomeIconItemView(mContext, crRequestConfig, recyclerViewHolder, list, data.mPosition, removeListener);
            }
        }
    }

    private void removeAD(int positionKey) {
        if (mFeedsAdapter != null) {
            // Negative keys encode topic ads as -(index + 1): key -1 removes index 0 +
            // getNotTopicFixNum(), key -3 removes index 2 + getNotTopicFixNum().
            if (positionKey < 0) {
                mFeedsAdapter.removeAD(0 - positionKey - 1 + mFeedsAdapter.getNotTopicFixNum());
            } else {
                mFeedsAdapter.removeAD(positionKey);
            }
        }
    }

    @Override
    public int getHeaderCount() {
        // Always reports one header.
        return 1;
    }

    private static void intiSize(Context context) {
        if (sHasInit) {
            return;
        }

        sImageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        // Computed the same way as sImageWidth, screen width minus 30dp.
        sTopicImageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        sIconWH = DensityUtil.dip2px(context, 40);
        // Each dp value is converted separately before adding, so rounding applies to 22dp and
        // 45dp individually.
        sBottomMargin = DensityUtil.dip2px(context, 22) + DensityUtil.dip2px(context, 45); // 底部的高度

        sRangStart = DensityUtil.dip2px(context, 75.0f);
        sRangEnd = DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 50.0f);

        ImageSize threeImageSize = CRImageSizeManager.getThreeImageSize(false);
        // At 1080px and density 3: (990 - 18) / 3 = 324, and the height follows the three-image
        // aspect ratio, for example 216 for 3:2.
        sSmallImageWidth = (sTopicImageWidth - DensityUtil.dip2px(context, 6)) / 3;
        sSmallImageHeight = sSmallImageWidth * threeImageSize.getHeight() / threeImageSize.getWidth();

        sHasInit = true;
    }

}
