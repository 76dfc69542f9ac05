package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * Base of the templates that build the ad cells of a RecyclerView feed (FeedsRecyclerAdapter).
 * Every ad row is one view type (CR_VIEW_TYPE) whose holder is an empty container that each bind
 * fills; the ad page, position and stock ordinal of a row come from the subclass.
 */
public abstract class BaseRecyclerViewManager {
    /** The view type of an ad row, far above the feed's own types. */
    public static final int CR_VIEW_TYPE = 100000;

    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected FeedsRecyclerAdapter mFeedsAdapter;

    public BaseRecyclerViewManager(Context context, CRRequestConfig config, FeedsRecyclerAdapter adapter) {
        mContext = context;
        mCRRequestConfig = config;
        mFeedsAdapter = adapter;
    }

    public abstract void doCustomBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> list, int position);

    public abstract int getCr_PageId(int cr_position, int ad_type);

    public abstract int getCr_PosId(int cr_position, int ad_type);

    public int getPostKucunPosition(int cr_position, int ad_type) {
        return cr_position;
    }

    public boolean isNeedRealPositionKey(int cr_position, int ad_type) {
        return false;
    }

    public int getRealPosition(CRDataModel model, int position, int ad_tpye) {
        return position;
    }

    public boolean checkIsCurrentItem(CRDataModel model, int position, int ad_tpye) {
        return position == model.getPosition();
    }

    public int getHeaderCount() {
        return 0;
    }

    public CRRequestConfig getCRRequestConfig() {
        return mCRRequestConfig;
    }

    /** A new request replaces the old one, whose video state is released first. */
    public void setCRRequestConfig(CRRequestConfig config) {
        if (mCRRequestConfig != null && !mCRRequestConfig.isVideoTopic()) {
            mCRRequestConfig.releaseVideoStatus();
            JCMediaManager.resetMediaManagerStatus(config.getUniqueVideoId(), false);
        }
        mCRRequestConfig = config;
    }

    public void releaseAll() {
        if (mCRRequestConfig != null) {
            mCRRequestConfig.releaseVideoStatus();
            mCRRequestConfig = null;
        }
        mContext = null;
        mFeedsAdapter = null;
    }

    public int getCRViewItemType(List<CRDataModel> list) {
        return CR_VIEW_TYPE;
    }

    public boolean isCRView(int viewType) {
        return viewType == CR_VIEW_TYPE;
    }

    public RecyclerView.ViewHolder getRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = SkinManager2.getInstance(mContext).getLayoutInflater(mContext).inflate(R.layout.cr_feeds_item_container, parent, false);
        return new RecyclerViewHolder(view);
    }

    public void onBindCRViewHolder(RecyclerView.ViewHolder holder, List<CRDataModel> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        doCustomBindCRViewHolder(holder, list, position);
    }

    /** Reports the stock (one ad slot shown) of the row at position, once per page refresh. */
    public void doPostkucunStatics(int position, int notTopicItemNum) {
        if (mCRRequestConfig == null) {
            return;
        }
        int pageId = getCr_PageId(position, notTopicItemNum);
        int posId = getCr_PosId(position, notTopicItemNum);
        if (pageId <= 0 || posId <= 0) {
            return;
        }
        CRPositionModel model = CRPositionModel.newBuilder().withPage_id(pageId).withPos_id(posId)
                .withOrdinal(String.valueOf(getPostKucunPosition(position, notTopicItemNum) + 1))
                .withlocalKey(mCRRequestConfig.getLocalKucunKey()).build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
    }

    public int getRangeStart() {
        return 0;
    }

    public int getRangeEnd() {
        return DensityUtil.getScreenHeight(mContext);
    }

    public int getItemHeight() {
        return 0;
    }

    public void onSkinUpdate() {
    }

    /** The phone button of a cell, as the list templates set it. */
    protected static void callPhoneHandler(Context context, View view, CRModel cr) {
        BaseViewManager.callPhoneHandler(context, view, cr);
    }

    /** An ad row: the container whose content each bind replaces. */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final NewsRecommendItmeCRManager.FeedsViewHolder mContainer = new NewsRecommendItmeCRManager.FeedsViewHolder();
        public LinearLayout feedsItemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mContainer.init(itemView);
            feedsItemContainer = mContainer.feedsItemContainer;
        }

        /** Inflates layout into the container (kept out of it with addCache) and returns it. */
        public final View resetView(Context context, int layout, boolean addCache) {
            return mContainer.resetView(context, layout, addCache);
        }

        public final void removeAll() {
            mContainer.removeAll();
        }

        public final void addView(View view) {
            mContainer.addView(view);
        }

        public final View getFirstChildView() {
            if (feedsItemContainer == null || feedsItemContainer.getChildCount() == 0) {
                return null;
            }
            return feedsItemContainer.getChildAt(0);
        }
    }
}
