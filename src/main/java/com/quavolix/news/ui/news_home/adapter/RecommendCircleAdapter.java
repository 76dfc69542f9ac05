/*
 * Binds recommended-circle cards in a list: each SpecialHomeModel item gets its first image,
 * title, author name and review count, a click listener and an exposure tracker. convert casts the
 * raw item and hands it to bindItem. Clicks go through RecommendCircleClickListener, which reads
 * and writes this adapter's package-level clickCallback and hasClicked fields, so those fields are
 * state shared by the two classes. The one-argument constructor leaves fragment and clickCallback
 * null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 推荐圈子适配器
 */
public class RecommendCircleAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the list is a SpecialHomeModel; any other type throws
        // ClassCastException here.
        SpecialHomeModel bean = (SpecialHomeModel) item;
        bindItem(helper, bean);
    }

    Fragment fragment;
    OnClickCallback clickCallback;
    /**
     * Set by the click listener so that clickCallback fires only on the first card click for this
     * adapter instance.
     */
    boolean hasClicked = false;

    public RecommendCircleAdapter(Fragment fragment, @Nullable List<? extends
            SpecialHomeModel> data, OnClickCallback onClickCallback) {
        super(R.layout.item_news_recycler_recommend_circle, data);
        this.clickCallback = onClickCallback;
        this.fragment = fragment;
    }

    public RecommendCircleAdapter(@Nullable List data) {
        super(R.layout.item_news_recycler_recommend_circle, data);
    }

    public void bindItem(BaseViewHolder helper, final SpecialHomeModel model) {
        helper.itemView.setTag(model);
        // The image is requested only when a non-empty first URL exists; in the other case nothing
        // here touches the image view of the recycled holder.
        if (model.images != null && model.images.size() > 0
                && !TextUtils.isEmpty(model.images.get(0))) {
            ImageOptions imageOptions = new ImageOptions();
            // 只显示第一张图，上方两个角做圆角
            int[] radii = new int[4];
            radii[0] = 6;
            radii[1] = 6;
            // The loader receives the single value 6 as its corner radius.
            imageOptions.radius = radii[0];
            ImageLoader.getInstance().displayImage(AppContext.getContext(), (LoaderImageView) helper.getView(R.id
                    .iv_image), model.images.get(0), imageOptions, null);
        }
        helper.setText(R.id.tv_title, model.title)
                .setText(R.id.tv_name, model.screen_name)
                .setText(R.id.tv_count, model.total_review + "");
        helper.setOnClickListener(R.id.root, new RecommendCircleClickListener(this, model, helper));
        try {
            // One-based position among data rows with headers subtracted; for example, layout
            // position 3 with 1 header gives 3 - 1 + 1 = 3.
            final int position = helper.getLayoutPosition() - getHeaderLayoutCount() + 1;
            NewsHomeCardTracker.trackCardClickFragment(fragment, helper.getView(R.id.root),
                    "news_home_recommendcirclecard_" + model.id,
                    model.redirect_url, model, position, new ExposureCallback() {
                        @Override
                        public boolean shouldSkipExposure(String traceID, QuavolixBiEntity quavolixBiEntity) {
                            return false;
                        }

                        @Override
                        public void onExposed(boolean isLoadMore, String traceID, QuavolixBiEntity quavolixBiEntity) {
                            SpecialCardUtil.reportExposure(model, position);
                        }
                    });
        } catch (Exception e) {
            // Tracking failures are only logged, so the card stays bound and clickable.
            e.printStackTrace();
        }
    }

    public interface OnClickCallback {
        void onClicked();
    }
}
