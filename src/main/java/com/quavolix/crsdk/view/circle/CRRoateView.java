/*
 * Lays out a circle feed item as an optional title, one fixed image and a rotating strip of
 * further images, and drives the strip from the host list's scrolling. The first image URL goes to
 * the fixed view. The remaining URLs feed the rotating recycler view, but only when there are at
 * least two URLs. A status listener registered on the request config turns the list's scroll
 * events into scroll-state and scroll-delta calls on the strip, measuring distance with
 * calculateScrollY.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.FeedRoateAdpater;
import com.quavolix.crsdk.listener.OnFeedsScrollListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRoateModel;
import com.quavolix.crsdk.view.CRRotateRecyclerView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CRRoateView extends CRCircleBase {

    private LinearLayout mContainer;
    private TextView mTvTitle;
    private CRRotateRecyclerView mCRRotateRecyclerView;
    private FeedRoateAdpater mFeedRoateAdpater;
    private LoaderImageView mLoaderImageView;
    /**
     * Set to the rotating view only after it has data; the scroll callbacks check it for null.
     */
    private OnFeedsScrollListener mOnFeedsScrollListener = null;

    /**
     * First visible list row at the last scroll update; a different row means the offset baseline
     * is stale.
     */
    private View firstView;
    /**
     * Offset from calculateScrollY at the last update, subtracted from the next one to get a
     * delta.
     */
    private int lastPosition = 0 ;


    public CRRoateView(Context context) {
        super(context);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void addContentView(LinearLayout imageContainer, Params params) {
        View layout = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.cr_circle_roate_content, imageContainer);
        final CRModel mRModel = params.mCRModel;
        // The layout is already inflated into the container, so a missing model leaves it attached
        // but unbound.
        if(mRModel == null) {
            return;
        }
        mTvTitle = (TextView) layout.findViewById(R.id.tv_title);
        if(TextUtils.isEmpty(mRModel.title)) {
            mTvTitle.setVisibility(View.GONE);
            mContainer = (LinearLayout) layout.findViewById(R.id.image_container);
        } else{
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mRModel.title);
        }
        mContainer = (LinearLayout) layout.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // A negative bottom margin of 4dp pulls whatever follows the image row 4dp upward.
        layoutParams.bottomMargin = -DensityUtil.dip2px(getContext(),4.0F);
        mContainer.setLayoutParams(layoutParams);
        mCRRotateRecyclerView = (CRRotateRecyclerView) layout.findViewById(R.id.cover_flow);
        mFeedRoateAdpater = new FeedRoateAdpater(getContext());
        mCRRotateRecyclerView.setAdapter(mFeedRoateAdpater);
        mLoaderImageView = (LoaderImageView) layout.findViewById(R.id.image_feeds_right);
        ImageOptions options = new ImageOptions();
        // Without any image there is nothing to show in the fixed view.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            return;
        }
        // Index 0 is reserved for the fixed right-hand image; the rotating strip starts at index
        // 1.
        String url = params.mCRModel.images.get(0);
        ImageLoader.getInstance().displayImage(getContext(), mLoaderImageView, url, options, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... args) {
            }

            @Override
            public void onFail(String url, Object... args) {

            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onExtend(Object... args) {

            }
        });

        List<String> imgGallery = params.mCRModel.images;
        // Needs at least two URLs, since a single URL would leave the strip empty.
        if (imgGallery == null || imgGallery.size() == 0 || imgGallery.size() <= 1) {
            return;
        }
        List<CRRoateModel> datas = new ArrayList<>();
        // For example, four URLs give three rotating models built from indices 1 to 3.
        for ( int i = 1; i < imgGallery.size() ; i++ ) {
            CRRoateModel crRoateModel = new CRRoateModel();
            crRoateModel.imgUrl = imgGallery.get(i);
            datas.add(crRoateModel);
        }
        mFeedRoateAdpater.updateData(datas);
        // Starts at the item count times 1000, so 3 models give position 3000; the real count is
        // passed separately to setCount.
        mCRRotateRecyclerView.scrollToPosition(datas.size() * 1000);
        mCRRotateRecyclerView.setNestedScrollingEnabled(false);
        mCRRotateRecyclerView.setCount(datas.size());
        mOnFeedsScrollListener = mCRRotateRecyclerView;

        final ListView mFeedsListView = params.mConfig.getFeedsListView();

        params.mConfig.setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_ROATE, new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {
                if(mOnFeedsScrollListener!=null){
                    mOnFeedsScrollListener.onScrollStateChanged(mFeedsListView, 1);
                }
            }

            @Override
            public void onScrollFinish() {
            }

            @Override
            public void onScrolling() {
                // First call only records the row and the baseline offset to compute deltas
                // against.
                if(firstView ==  null ) {
                   firstView = mFeedsListView.getChildAt(0);
                   lastPosition = calculateScrollY(mFeedsListView);
                   return;
                }
                int top= calculateScrollY(mFeedsListView);
                // When another view is now first, the offset refers to a different row, so only
                // the baseline is reset and no delta is sent for this step.
                if(firstView != mFeedsListView.getChildAt(0)) {
                    lastPosition = top;
                    firstView = mFeedsListView.getChildAt(0);
                    return;
                }
                if(mOnFeedsScrollListener!=null){
                    mOnFeedsScrollListener.onScrollStateChanged(mFeedsListView, 3);
                    // The delta is the change in the estimated offset; for example, lastPosition
                    // 650 and top 680 give a vertical scroll of 30.
                    mOnFeedsScrollListener.onScroll(mFeedsListView,0, top - lastPosition);
                    lastPosition = top;
                }
            }
        });
    }

    /**
     * Estimates the list's vertical scroll offset as the rows above the first visible one times
     * that row's height, plus how far that row is scrolled off the top. It assumes every row has
     * the first visible row's height.
     */
    public int calculateScrollY(ListView listView) {
        if(listView == null || listView.getChildCount() == 0) {
            return 0;
        }
        View c = listView.getChildAt(0); //this is the first visible row
        if(c == null) {
            return 0;
        }
        int scrollY = -c.getTop();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // For example, with first visible position 3, height 200 and top -50, scrollY = 50 + 3*200
        // = 650.
        scrollY += firstVisiblePosition * c.getHeight();
        return scrollY;
    }
}
