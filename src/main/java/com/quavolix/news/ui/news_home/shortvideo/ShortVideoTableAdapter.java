/*
 * Builds the cells of the short-video table. For each item, createItemView inflates a card and
 * fills in the title, author name and formatted play count. It sizes the image to the cell size it
 * receives, loads the icon, and attaches a CardClickListener and an exposure tracker. The
 * tracker's callback posts an exposure statistic with a one-based parent position and item index.
 * The item list is kept so that a click can cache the items after the tapped card.
 * createPlaceholderView returns null.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.novel.TableGridAdapter;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.quavolix.news.util.CacheUtil;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 短视频功能
 */
public class ShortVideoTableAdapter extends TableGridAdapter<NewsShortVideoItemModel> {

    /**
     * The list given to the constructor; CardClickListener hands it back to cacheRemaining.
     */
    List<NewsShortVideoItemModel> items;
    Fragment fragment;

    public ShortVideoTableAdapter(Fragment fragment, Context context, TableLayout layout, List<NewsShortVideoItemModel> items,
                                  String pageTag, int rows, int sourceId, int position) {
        // ShortVideoHelper passes the item count as rows.
        super(context, layout, rows);
        cardSpacing = DensityUtil.dip2px(context, 10);
        this.items = items;
        this.sourceId = sourceId;
        this.position = position;
        this.pageTag = pageTag;
        this.fragment = fragment;
    }

    /**
     * These initializers run before the constructor body, after super, so the constructor's
     * assignments are the values that remain.
     */
    int sourceId = 0;
    String pageTag;
    int position = 0;
    private int cardSpacing;

    @Override
    public View createItemView(NewsShortVideoItemModel item, int index, int with, int height) {

        final Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_news_short_video_card_item, null);


        LoaderImageView img = (LoaderImageView) view.findViewById(R.id.iv_icon);
        TextView tvPlayTimes = (TextView) view.findViewById(R.id.tv_playtime);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);

        tvTitle.setText(item.getTitle());
        tvName.setText(item.getScreen_name());
        tvPlayTimes.setText(StringUtil.formatTenThousand(item.getPlay_times()) + "");

        // The image takes exactly the width and height passed into this call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(with, height);
        img.setLayoutParams(params);

        ImageOptions options = new ImageOptions();
        options.animated = false;
        options.width = R.color.black_f;
        options.tag = context.hashCode();

        options.errorResId = with - cardSpacing;

        options.placeholderResId = height;

        if (DeviceUtil.isRoundCornerEnabled(context)) {
            options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
        }
        ImageLoaderUtils.displayImage(context, img, item.getIcon(), options, null);
        // Each card gets its own listener holding its zero-based index, which drives its click
        // statistic and cacheRemaining.
        view.setOnClickListener(new CardClickListener(this, item, context, index));


        // Tracking failures are printed and ignored, so the card view is still returned.
        try {
            NewsHomeCardTracker.trackCardClickFragment(fragment, view, "news_home_smallvideocard_" + item.getId(), item.getRedirect_url(), item, index, new ExposureCallback() {
                @Override
                public void onExposed(boolean window, String p, QuavolixBiEntity entity) {
                    // position is this adapter's row position and index is zero-based;
                    // reportExposure makes both one-based. shouldSkipExposure below returns false,
                    // so exposures are never skipped here.
                    reportExposure(position, item, index);
                }

                @Override
                public boolean shouldSkipExposure(String p, QuavolixBiEntity entity) {
                    return false;
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * Unlike ShortVideoHelper.reportItemExposure, this method adds one to the item index itself
     * and posts with the application context.
     */
    public void reportExposure(int parentPosition, NewsShortVideoItemModel shortVideoItemModel, int specialPostion) {


        int pageType = NewsHomeController.getInstance().getFeedsTypeByKey(pageTag);
        NewsHomeController.getInstance().postShortVideoLocation(AppContext.getContext(), StatisticsAction.ACTION_EXPOSURE.getAction(), parentPosition + 1, sourceId, shortVideoItemModel.getRedirect_url(), pageType, specialPostion + 1);
    }

    /**
     * Stores the items after index under "list_info". For example, size 5 and index 1 store a
     * subList view of items 2 to 4. A null list, an out-of-range index or the last index stores
     * nothing, and null is returned in every case.
     */
    protected String cacheRemaining(List<NewsShortVideoItemModel> list, int index) {

        if (list == null) {
            return null;
        }
        int size = list.size();
        if (index >= 0 && index < size) {
            if (index + 1 <= size - 1) {
                List<NewsShortVideoItemModel> newlist = list.subList(index + 1, size);
                CacheUtil.put("list_info", newlist);
            }
            return null;
        }
        return null;
    }


    @Override
    public View createPlaceholderView(int with, int height) {
        return null;
    }


}
