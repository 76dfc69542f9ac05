/*
 * Builds recommended-article ad views for a NewsRecommendCRLGAdapter. createCRView inflates a
 * container layout, tags it with a fresh FeedsViewHolder, and has
 * CRDataModel.handleNewsDetailItemView fill it using image sizes computed once in the constructor.
 * When the ad has a telephone, callPhoneHandler attaches a CallPhoneClickListener to the call
 * control. The manager holds the context, adapter and config until releaseAll clears them, and
 * setCRRequestConfig releases the old config's video state before swapping in the new one.
 */
package com.quavolix.crsdk.view.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

/**
 * <p/>
 * 推荐文章 ManagerHandler
 */
public class NewsRecommendItmeCRManager {
    protected Context mContext;
    protected NewsRecommendCRLGAdapter mFeedsAdapter;
    /**
     * Replaced on each createCRView call, so it refers to the most recently built view.
     */
    protected FeedsViewHolder mHolder;
    protected CRRequestConfig mCRRequestConfig;

    private int mImageWidth;
    private int mImageHeight;

    public NewsRecommendItmeCRManager(Context context, CRRequestConfig config, NewsRecommendCRLGAdapter adapter) {
        mContext = context;
        mCRRequestConfig = config;
        mFeedsAdapter = adapter;
        // Three images share the screen width minus 30dp; at 1080px and density 3, (1080 - 90) / 3
        // = 330.
        mImageWidth = (int)((DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30f))/3f);
        // Two thirds of the width plus 25dp; for a width of 330 at density 3 this is 220 + 75 =
        // 295.
        mImageHeight =  (int)(mImageWidth * 2 / 3f + DensityUtil.dip2px(mContext, 25f));
    }

    /**
     * 更新请求配置
     */
    public final void setCRRequestConfig(CRRequestConfig config) {
        // Video-topic configs keep their video state; otherwise the old config is released and the
        // media manager is reset using the incoming config's unique video id.
        if (mCRRequestConfig != null && !mCRRequestConfig.isVideoTopic()) {
            mCRRequestConfig.releaseVideoStatus();
            JCMediaManager.resetMediaManagerStatus(config.getUniqueVideoId(), false);
        }
        mCRRequestConfig = config;
    }

    public final CRRequestConfig getCRRequestConfig() {
        return mCRRequestConfig;
    }

    /**
     * After this call mContext and mCRRequestConfig are null, so createCRView must not be called
     * again, because it dereferences both.
     */
    public final void releaseAll() {
        if (mCRRequestConfig != null) {
            mCRRequestConfig.releaseVideoStatus();
            mCRRequestConfig = null;
        }

        mContext = null;
        mFeedsAdapter = null;
    }

    /**
     * 初始化构造广告view
     */
    public final View createCRView(int position, CRDataModel model, View v) {
        mHolder = new FeedsViewHolder();
        View view;
        // The config's own inflater takes precedence; the skin manager's inflater is used only
        // when the config supplies none.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            view = SkinManager2.getInstance(mContext).getLayoutInflater(mContext).inflate(R.layout.cr_feeds_item_container, null);
        } else {
            view = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_feeds_item_container, null);
        }
        mHolder.init(view);
        // Tagging the holder on the view lets later code retrieve the container from the view.
        view.setTag(mHolder);
        createCustomCRView(mHolder, position, model);
        return view;
    }

    public void createCustomCRView(FeedsViewHolder holder, int position, CRDataModel model) {
       model.handleNewsDetailItemView(mContext, mFeedsAdapter, mCRRequestConfig, mHolder, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int positionKey) {
                //把广告从 adapter中删除
                if (mFeedsAdapter != null)
                    mFeedsAdapter.removeAD(positionKey);
            }
        },mImageWidth,mImageHeight);
        // 电联按钮处理
        if (!(model.getCRModel() == null || TextUtils.isEmpty(model.getCRModel().telephone))) {
            callPhoneHandler(mContext, holder.feedsItemContainer, model.getCRModel());
        }
    }


    /**
     * 设置广告时，也需要设置 呼叫电话
     */
    protected void callPhoneHandler(final Context context, View view, final CRModel cr) {
        // Nothing happens unless both the ad and the ivCallPhone icon exist; the icon is hidden
        // when there is no telephone or when image_style is 4.
        if (view != null) {
            final ImageView viewPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
            if (cr != null && viewPhone != null) {
                if (TextUtils.isEmpty(cr.telephone)) { //电联号码为空不展示图标
                    viewPhone.setVisibility(View.GONE);
                } else { //电联号码存在，需要看是否是大图样式，大图模式打电话按钮置灰
                    if (cr.image_style == 4) {
                        // 是大图
                        viewPhone.setVisibility(View.GONE);
                    } else {
                        viewPhone.setVisibility(View.VISIBLE);
                    }
                }

                View lvCall = view.findViewById(R.id.lvCallPhone);

                // The listener is attached only for an Activity context, because its dialog casts
                // the context to Activity.
                if (context instanceof Activity) {

                    final CallPhoneClickListener print = new CallPhoneClickListener(this, cr, context);
                    // The larger lvCall area takes the click when the layout has it; otherwise the
                    // icon itself does.
                    if (lvCall != null) {
                        lvCall.setOnClickListener(print);
                    } else {
                        viewPhone.setOnClickListener(print);
                    }
                }
            }
        }
    }

    /**
     * Fixed values here: the range is 0 to the screen height and the item height is 0.
     */
    public int getRangeEnd() {
        return DensityUtil.getScreenHeight(mContext);
    }

    public int getItemHeight() {
        return 0;
    }


    public int getRangeStart() {
        return 0;
    }

    /**
     * Wraps the item's container LinearLayout; every method does nothing to the container if init
     * found none.
     */
    public static class FeedsViewHolder {
        public LinearLayout feedsItemContainer;

        public final void init(View view) {
            feedsItemContainer = (LinearLayout) view.findViewById(R.id.feeds_item_container);
        }

        /**
         * 重置View
         */
        public final View resetView(Context context, int layout, boolean addCache) {
            // Always inflates and returns the new view; it is added to the cleared container only
            // when addCache is false, so a cached view stays detached.
            View view = SkinManager2.getInstance(context).getLayoutInflater(context).inflate(layout, null);
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
                if (!addCache) {
                    feedsItemContainer.addView(view);
                }
            }
            return view;
        }

        /**
         * 移除所有的孩子View
         */
        public final void removeAll() {
            if (feedsItemContainer != null) {
                feedsItemContainer.removeAllViews();
            }
        }

        /**
         * 加入View
         */
        public final void addView(View view) {
            if (feedsItemContainer != null) {
                feedsItemContainer.addView(view);
            }
        }

    }

}
