/*
 * Binds recommendation rows and reports their exposures and clicks. Each row is tagged with its
 * model and shares one RecommendItemClickListener. That listener reads the tag, opens the target
 * and calls openRecommendUrl with the click action. bindItem also registers each row with
 * NewsHomeCardTracker, whose exposure callback calls openRecommendUrl with the exposure action.
 * The entrance field is shared: the listener reads it, and the exposure callback can overwrite it.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;

import java.util.List;

public class NewsH5RecommendAdapter extends BaseQuickAdapter<NewsDetailRecommendModel, BaseViewHolder> {
    Fragment fragment;
    /**
     * Read directly by RecommendItemClickListener and by openRecommendUrl; an exposure callback
     * resets it to -1 unless it is 1, 2, 5 or 11.
     */
    int entrance;
    private static final String TAG = "NewsH5RecommendAdapter";
    private ImageOptions imageLoader = new ImageOptions();
    /**
     * One listener instance serves every row; it finds the clicked model through the row's tag.
     */
    private View.OnClickListener itemClickListener = new RecommendItemClickListener(this);

    public NewsH5RecommendAdapter(Fragment fragment, List<NewsDetailRecommendModel> infoList, int entrance) {
        super(R.layout.news_h5_recommeng_item, infoList);
        this.fragment = fragment;
        this.entrance = entrance;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsDetailRecommendModel item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder viewHolder, final NewsDetailRecommendModel model) {
        viewHolder.itemView.setTag(model);
        viewHolder.itemView.setOnClickListener(itemClickListener);
        final Context context = viewHolder.itemView.getContext();

        // The remote switch picks the layout: false shows the style A title, true shows the style
        // B block. Each bind reads the switch again.
        boolean isRecommendAbTestNew = DoorConfig.getStatus(context, "news_recommend_abtest", false);
        String totalReviewStr = context.getString(R.string.news_review_total, model.total_review);
        String author = model.publisher != null ? model.publisher.screen_name : "";
        // The review count shows only when it is positive and reviews are not hidden. The image
        // view shows only for a non-empty src, though displayImage is called in either case.
        viewHolder
                .setText(R.id.news_h5_recommend_title_tv, model.title)
                .setText(R.id.news_h5_recommend_author_tv, author)
                .setGone(R.id.news_h5_recommend_review_total_tv, model.total_review > 0 && !NewsConfigUtil.isReviewHidden())
                .setText(R.id.news_h5_recommend_review_total_tv, totalReviewStr)
                .setText(R.id.news_h5_recommend_style_a_title_tv, model.title)
                .setVisible(R.id.news_h5_recommend_imv, !TextUtils.isEmpty(model.src))
                .setVisible(R.id.news_h5_recommend_style_a_title_tv, !isRecommendAbTestNew)
                .setVisible(R.id.news_h5_recommend_style_b_ll, isRecommendAbTestNew);
        ImageLoader.getInstance().displayImage(context, (LoaderImageView) viewHolder.getView(R.id.news_h5_recommend_imv), model.src, imageLoader, null);

        // A failure in tracking is caught and printed, so the row's texts and image stay bound.
        try {
            // The 1-based rank among data rows: with one header, the first data row at layout
            // position 1 gives 1 - 1 + 1 = 1.
            final int order = viewHolder.getLayoutPosition() - getHeaderLayoutCount() + 1;
            NewsHomeCardTracker.trackCardClickFragment(fragment, viewHolder.getView(R.id.root), "news_detail_recommend_" + model.id, model.redirect_url, model, viewHolder.getLayoutPosition(), new ExposureCallback() {
                @Override
                public void onExposed(boolean b, String s, QuavolixBiEntity quavolixBiEntity) {
                    // Any entrance other than 1, 2, 5 or 11 is rewritten to -1 on the adapter
                    // itself, so later clicks and exposures also see -1.
                    if (entrance != 1 && entrance != 5 && entrance != 2 && entrance != 11) {
                        entrance = -1;
                    }
                    LogUtil.d(TAG, "onExposureCompelete mEntrance Error:" + entrance);
                    // Reports the exposure with the order captured when the row was bound.
                    openRecommendUrl(model, StatisticsAction.ACTION_EXPOSURE.getAction(), order);
                }

                @Override
                public boolean shouldSkipExposure(String s, QuavolixBiEntity quavolixBiEntity) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openRecommendUrl(NewsDetailRecommendModel newsDetailRecommendModel, int action, int position) {
        if (newsDetailRecommendModel == null)
            return;
        // Source is 21 only when reviews are hidden and entrance is 11. For example, entrance 11
        // with hidden reviews gives 21, while entrance 5 gives -1.
        int source = NewsConfigUtil.isReviewHidden() && entrance == 11 ? 21 : -1;
        NewsActionHelper.getInstance().postStatisticsInfo(AppContext.getContext(), newsDetailRecommendModel.redirect_url, position, action, newsDetailRecommendModel.author, entrance, source);
    }
}
