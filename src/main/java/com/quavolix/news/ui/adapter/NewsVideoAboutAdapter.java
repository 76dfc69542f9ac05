/*
 * Supplies related-video rows to a one-column LinearGrid: each row shows a thumbnail, title,
 * source with a brand icon, view count and duration, and is registered for click and exposure
 * tracking. The adapter owns its item list; setItems and clearItems replace it and ask the grid to
 * redraw from index 0. Sizes are computed once in the constructor from the screen width, and the
 * entrance code given there is reported with each exposure.
 */
package com.quavolix.news.ui.adapter;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.NewsActivity;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsVideoAboutAdapter implements LinearGrid.GridAdapter {
    private final String logTag = "NewsVideoAboutAdapter";
    /**
     * Owned list that setItems copies into, so later changes to the caller's list do not reach the
     * grid.
     */
    private ArrayList<NewsDetailRecommendModel> items;
    private LinearGrid gridView;
    Activity activity;
    /**
     * Entrance code; onExposed overwrites it with -1 for the rest of the adapter's life when it is
     * not 1, 2, 5 or 11.
     */
    int entrance;
    private int itemWidth;
    private int itemHeight;
    private ImageOptions imageOptions;


    public NewsVideoAboutAdapter(Activity activity, LinearGrid gridView2, int entrance) {
        this.activity = activity;
        this.gridView = gridView2;
        gridView2.setColumnCount(1);
        this.items = new ArrayList<>();
        // Three thumbnails fit the width after 30dp of margins; the height is 27dp plus the width
        // scaled by 80/113. At 1080px and density 3: width (1080 - 90) / 3 = 330, height 81 +
        // 330*80/113 ≈ 314.6, truncated to 314.
        this.itemWidth = (int) (((float) (DensityUtil.getScreenWidth(gridView2.getContext()) - DensityUtil.dip2px(gridView2.getContext(), 30.0f))) / 3.0f);
        this.itemHeight = (int) (DensityUtil.dip2px(gridView2.getContext(), 27.0f) + ((((float) this.itemWidth) * 80.0f) / 113.0f));
        this.imageOptions = new ImageOptions();
        this.imageOptions.placeholderResId = this.itemWidth;
        this.imageOptions.errorResId = this.itemHeight;
        this.imageOptions.width = R.color.black_f;
        if (DeviceUtil.isRoundCornerEnabled(activity)) {
            this.imageOptions.fadeDuration = this.activity.getResources().getInteger(R.integer.image_radius);
        }
        this.entrance = entrance;
    }

    /**
     * A null list keeps the current items but still triggers a redraw.
     */
    public void setItems(List<NewsDetailRecommendModel> tia) {
        if (tia != null) {
            this.items.clear();
            this.items.addAll(tia);
        }
        refreshGrid();
    }

    public void clearItems() {
        this.items.clear();
        refreshGrid();
    }

    /**
     * An out-of-range position returns null instead of throwing; the exception is only printed.
     */
    public NewsDetailRecommendModel getItem(int position) {
        try {
            return this.items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void refreshGrid() {
        this.gridView.notifyChanged(0);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        // A new row is inflated on every call instead of reusing convertView, but convertView's
        // context is read here and for image loading, so it must not be null.
        View relatedVideoParent = SkinManager2.from(convertView.getContext()).getLayoutInflater().inflate(R.layout.layout_newsdetails_video_about_item, null);
        View videoItemView = relatedVideoParent.findViewById(R.id.video_about_item_rootV);
        TextView mTitle = (TextView) relatedVideoParent.findViewById(R.id.video_about_item_title_tv);
        TextView mFrom = (TextView) relatedVideoParent.findViewById(R.id.video_about_item_from_tv);
        TextView mComment = (TextView) relatedVideoParent.findViewById(R.id.video_about_item_comment_tv);
        FrameLayout picGroupLayout = (FrameLayout) relatedVideoParent.findViewById(R.id.video_about_item_pic_frame);
        LoaderImageView mImg = (LoaderImageView) relatedVideoParent.findViewById(R.id.video_about_item_pic_iv);
        TextView mVideoTime = (TextView) relatedVideoParent.findViewById(R.id.video_about_item_play_time_iv);
        View lines = relatedVideoParent.findViewById(R.id.video_line);
        ViewGroup.LayoutParams linearLayoutParams = videoItemView.getLayoutParams();
        linearLayoutParams.height = this.itemHeight;
        videoItemView.setLayoutParams(linearLayoutParams);
        ViewGroup.LayoutParams framrlayoutParams = picGroupLayout.getLayoutParams();
        framrlayoutParams.width = this.itemWidth;
        picGroupLayout.setLayoutParams(framrlayoutParams);
        final NewsDetailRecommendModel info = this.items.get(position);
        mTitle.setText(info.title);
        if (info.publisher != null) {
            mFrom.setText(info.publisher.screen_name);
            if (info.publisher.user_type == 2) {
                mFrom.setCompoundDrawablesWithIntrinsicBounds(null, null, mFrom.getContext().getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
            } else {
                mFrom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            mFrom.setText(info.author);
            mFrom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Above 10000 the count is divided by 10000 with integer division (25000 shows "2"), 1 to
        // 10000 shows as is, and 0 or below shows nothing.
        mComment.setText(info.view_times > 10000 ? (info.view_times / 10000) + "" : info.view_times > 0 ? info.view_times + "" : "");
        if (StringUtil.isEmpty(info.video_time)) {
            mVideoTime.setVisibility(View.GONE);
        } else {
            mVideoTime.setVisibility(View.VISIBLE);
        }
        mVideoTime.setText(info.video_time);
        ImageLoaderUtils.displayImage(convertView.getContext(), mImg, info.thumb, this.imageOptions, null);
        // Only the last row hides its divider; other rows are freshly inflated and keep it
        // visible.
        if (position == getCount() - 1) {
            lines.setVisibility(View.GONE);
        }
        try {
            // Registers tracking under a key containing the item id; any exception from tracking
            // is printed, so the row is still returned.
            NewsHomeCardTracker.trackCardClickActivity(this.activity, relatedVideoParent, "news_detail_videorecommend_" + info.id, info.redirect_url, info, position, new ExposureCallback() {
                @Override
                public boolean shouldSkipExposure(String key, QuavolixBiEntity data) {
                    return false;
                }


                @Override
                public void onExposed(boolean results, String key, QuavolixBiEntity data) {
                    // Entrance codes other than 1, 2, 5 and 11 are replaced by -1 on the adapter
                    // field, so every later exposure also reports -1.
                    if (!(NewsVideoAboutAdapter.this.entrance == 1 || NewsVideoAboutAdapter.this.entrance == 5 || NewsVideoAboutAdapter.this.entrance == 2 || NewsVideoAboutAdapter.this.entrance == 11)) {
                        NewsVideoAboutAdapter.this.entrance = -1;
                    }
                    int contentPosition = -1;
                    // The content position comes from a hosting NewsActivity; any other host
                    // reports -1.
                    if (NewsVideoAboutAdapter.this.activity instanceof NewsActivity) {
                        contentPosition = ((NewsActivity) NewsVideoAboutAdapter.this.activity).getContentPosition();
                    }
                    LogUtil.d("NewsVideoAboutAdapter", "onExposureCompelete mEntrance Error:" + NewsVideoAboutAdapter.this.entrance + ",contentPosition:" + contentPosition);
                    // Position is made one-based, so the first row reports 1.
                    NewsHomeController.getInstance().postStatisticsIfValid(AppContext.getContext(), info.redirect_url, position + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), NewsVideoAboutAdapter.this.entrance, contentPosition);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatedVideoParent;
    }


}
