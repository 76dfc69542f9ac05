/*
 * Shows one feed ad whose first image sits in a fixed image view and whose remaining images fill a
 * horizontal rotating strip. initData binds the model, builds the strip and sets up the title,
 * sponsor footer, dividers, close button and show report. The host list then calls
 * checkIsScrollOut as it scrolls. The six-argument form turns the list's vertical movement into dy
 * values and forwards them to the strip, which becomes the scroll listener once it has items. A
 * click on the ad container opens the ad.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.FeedRoateAdpater;
import com.quavolix.crsdk.listener.OnFeedsScrollListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRoateModel;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CRFeedsRotateView extends CRItemReleaseView {
    private CRRotateRecyclerView mCRRotateRecyclerView;
    private TextView tv_title;
    private LoaderImageView mLoaderImageView;
    private CRSponsorBottomTitleView mAdSponsorBottomTitleView;
    public ImageView ivClose;
    private OnFeedsScrollListener mOnFeedsScrollListener = null;
    public CRRequestConfig crRequestConfig;
    public LinearLayout rlContainer;
    private FeedRoateAdpater mFeedRoateAdpater;
    public View v_divider;
    public View v_space_divider;
    public View top_divider;
    public View top_space_divider;

    public CRFeedsRotateView(Context context, int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    public void initView(Context context, int layoutId) {
        // Inflates into this view itself; each lookup below expects its id in the given layout,
        // and a missing id leaves that field null.
        View inflate = SkinManager2.from(context).getLayoutInflater().inflate(layoutId, this, true);
        mCRRotateRecyclerView = (CRRotateRecyclerView) inflate.findViewById(R.id.cover_flow);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        mLoaderImageView = (LoaderImageView) inflate.findViewById(R.id.image_feeds_right);
        rlContainer = (LinearLayout) inflate.findViewById(R.id.rl_ad_container);
        rlContainer.setOnClickListener(new CRFeedsRotateView$1(this));
        v_divider = inflate.findViewById(R.id.divider);
        top_divider = inflate.findViewById(R.id.top_divider);
        v_space_divider = inflate.findViewById(R.id.bottom_space_divider);
        top_space_divider = inflate.findViewById(R.id.top_space_divider);
        mAdSponsorBottomTitleView = (CRSponsorBottomTitleView) inflate.findViewById(R.id.ll_avatar_bottom);
        ivClose = (ImageView) inflate.findViewById(R.id.iv_title_close);

    }

    @Override
    public boolean observerScrolling() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so the event is not handed on to its
        // parent's onTouchEvent.
        return true;
    }

    @Override
    public boolean registerActivityLifecycle() {
        return false;
    }


    @Override
    public void initData(CRBaseItemView.Params params) {
        super.initData(params);
        // A fresh adapter is attached on every call, before the null check, so even a null model
        // replaces whatever adapter the strip had.
        mFeedRoateAdpater = new FeedRoateAdpater(getContext());
        mCRRotateRecyclerView.setAdapter(mFeedRoateAdpater);

        CRModel mCRModel = params.mCRModel;
        // A null model returns here, which skips the title, images, footer, dividers, close button
        // and show report.
        if (mCRModel == null) return;
        String title = mCRModel.title;
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
        List<String> imgs = mCRModel.images;
        // No images also returns early, so the footer, dividers, close button and show report are
        // skipped, and crRequestConfig keeps its previous value; while it is null,
        // checkIsScrollOut does nothing.
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        com.oblatia.sdk.common.image.ImageOptions options = new com.oblatia.sdk.common.image.ImageOptions();

        // The first image always goes to the fixed image view; the load listener's callbacks do
        // nothing.
        String imgUrl = mCRModel.images.get(0);
        ImageLoader.getInstance().displayImage(getContext(), mLoaderImageView, imgUrl, options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... originalData) {

            }

            @Override
            public void onFail(String url, Object... objects) {

            }

            @Override
            public void onExtend(Object... objects) {

            }

            @Override
            public void onProgress(int progress, int total) {

            }
        });

        crRequestConfig = params.crRequestConfig;
        // A single image leaves the strip empty; the show report and the dividers below still run.
        if (imgs.size() > 1) {
            List<CRRoateModel> modelList = new ArrayList<>();
            // Starts at index 1 because index 0 is shown in the fixed image view: with four
            // images, the strip gets three models.
            for (int i = 1; i < imgs.size(); i++) {
                CRRoateModel roateModel = new CRRoateModel();
                roateModel.imgUrl = imgs.get(i);
                modelList.add(roateModel);
            }
            mFeedRoateAdpater.updateData(modelList);

            // Starts far from position 0: with three models, the strip scrolls to position 3000,
            // and setCount below receives the real count of 3.
            mCRRotateRecyclerView.scrollToPosition(modelList.size()*1000);
            // Scroll forwarding is switched on only here, so an ad with a single image does not
            // get it from this call.
            mOnFeedsScrollListener = mCRRotateRecyclerView;
            // Nested scrolling is turned off, so the strip's own scrolling is not passed up to
            // enclosing nested-scrolling parents.
            mCRRotateRecyclerView.setNestedScrollingEnabled(false);
            mCRRotateRecyclerView.setCount(modelList.size());
        }
        mAdSponsorBottomTitleView.initData(mCRModel, params.iconWH);
        // Footer padding in pixels: 15dp left and right, 4dp top and 10dp bottom; at density 2
        // that is 30, 8 and 20.
        int countDownTop = DensityUtil.dip2px(getContext(), 4F);
        int countDownButtom = DensityUtil.dip2px(getContext(), 10F);
        int countDownHorizontal = DensityUtil.dip2px(getContext(), 15F);
        mAdSponsorBottomTitleView.setBottomContentPadding(countDownHorizontal, countDownTop, countDownHorizontal, countDownButtom);
        AbDataModel.setDividerView(params.feedsAdapter, v_divider, top_divider, v_space_divider, top_space_divider, params.position);
        AbDataModel.setCloseImageView(mCRModel, null, params.position, ivClose, params.onCRRemoveListener);
        // The show report fires only when the request config asks for automatic statistics.
        if (crRequestConfig.isNeedAutoStatistics()) {
            params.data.reportShow();
        }

    }


    /**
     * Baseline shared between scroll callbacks: the list's estimated offset and the child that was
     * on top when that offset was taken.
     */
    int lastPosition = 0;
    View firstView = null;

    @Override
    public void checkIsScrollOut(int firstVisibleItem, int visibleItemCount, int totalCount, boolean isScrollOut, int currentScrollState) {
        super.checkIsScrollOut(firstVisibleItem, visibleItemCount, totalCount, isScrollOut, currentScrollState);
    }

    @Override
    public void checkIsScrollOut(int firstVisibleItem, int visibleItemCount, int totalCount, boolean isScrollOut, int currentScrollState, int scrollYDistance) {
        super.checkIsScrollOut(firstVisibleItem, visibleItemCount, totalCount, isScrollOut, currentScrollState, scrollYDistance);
        // Nothing runs until initData has stored a request config.
        if (crRequestConfig == null) {
            return;
        }
        ListView listView = crRequestConfig.getFeedsListView();
        switch (currentScrollState) {
            // State 1 is forwarded to the strip unchanged, with no offset.
            case 1:
                if (mOnFeedsScrollListener != null) {
                    mOnFeedsScrollListener.onScrollStateChanged(crRequestConfig.getFeedsListView(), 1);
                }
                break;
            case 2:
                break;
            case 3:
                // The first call only records the top child and the offset later deltas are taken
                // from.
                if (firstView == null) {
                    firstView = listView.getChildAt(0);
                    lastPosition = calculateScrollY(listView);
                    return;
                } else {
                    int scollY = calculateScrollY(listView);
                    // A new top child makes the estimate jump, so no delta is sent and only the
                    // baseline is reset.
                    if (firstView != listView.getChildAt(0)) {
                        lastPosition = scollY;
                        firstView = listView.getChildAt(0);
                        return;
                    }
                    if (mOnFeedsScrollListener != null) {
                        mOnFeedsScrollListener.onScrollStateChanged(listView, 3);
                        // Example: a baseline of 650 and a new offset of 700 give dy 50, sent as a
                        // vertical scroll with no horizontal part.
                        int dy = scollY - lastPosition;
                        mOnFeedsScrollListener.onScroll(listView, 0, dy);
                        lastPosition = scollY;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeObserver();
    }

    /**
     * Estimates how far the list has scrolled from the first visible position and the top child's
     * offset, treating every row above it as tall as the top child. Example: position 2, height
     * 300 and top -50 give 50 + 600 = 650. A null or empty list gives 0.
     */
    public int calculateScrollY(ListView mlistView) {
        if (mlistView == null || mlistView.getChildCount() == 0) {
            return 0;
        }
        View c = mlistView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mlistView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

}
