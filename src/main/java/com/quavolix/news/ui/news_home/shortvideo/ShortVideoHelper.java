/*
 * Binds one short-video feed card. bind stores the model, position and channel, and sizes each
 * cell as half the screen width at a 3:4 width-to-height ratio. It then looks up the views, fills
 * the table through ShortVideoTableAdapter and toggles a spacer view. Exposure statistics are sent
 * once a scroll width is known: the cells that fit in that width are reported once per channel and
 * redirect URL, through the shared ExposureController. The close button forwards to an optional
 * CloseListener. bind must run before the scroll, exposure and scroll-to-right methods, since they
 * read the views and fields it sets.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.PositionResolver;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.quavolix.news.view.ObservableHorizontalScrollView;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class ShortVideoHelper {

    private final String logTag = "NewsShortVideoHelper";
    Context context;

    int padding;

    View spaceTop, spaceBottom, yunqiFeeds;
    ImageView closeButton;
    TextView titleView;


    TableLayout tableLayout;
    LinearLayout tableLayoutContainer;

    int screenWidth;
    int itemWidth;
    int itemHeight;
    String tag;
    private View rootView;
    int channelId = 0;

    ShortVideoTableAdapter tableAdapter;
    TalkModel talkModel;
    int position;

    ObservableHorizontalScrollView scrollView;

    PositionResolver positionResolver;

    CloseListener closeListener;
    Fragment fragment;
    /**
     * Set after the first bind, so the card-level event is tracked once per helper instance even
     * if bind is called again.
     */
    boolean statisticsReported = false;

    public interface CloseListener {
        void onClose();
    }

    public void setPositionResolver(PositionResolver positionResolver) {
        this.positionResolver = positionResolver;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void bind(Fragment fragment, Context context, String tag, int channelId, View rootView, TalkModel talkModel, int position) {
        this.fragment = fragment;
        this.context = context;
        this.tag = tag;
        this.rootView = rootView;
        this.talkModel = talkModel;
        this.position = position;
        this.channelId = channelId;
        padding = DensityUtil.dip2px(context, 15);
        screenWidth = DensityUtil.getScreenWidth(context);
        // Integer math, for example: a 1080px screen gives itemWidth 540 and itemHeight 540*4/3 =
        // 720, with truncation on uneven widths.
        itemWidth = screenWidth / 2;
        itemHeight = (int) (itemWidth * 4) / 3;

        // initViews must run before renderContent, which writes to titleView, tableLayout and
        // yunqiFeeds.
        initViews();
        renderContent();

        if (!statisticsReported) {
            EventTracker.trackEvent(context, "");
            statisticsReported = true;
        }
    }

    public void initViews() {

        tableLayoutContainer = (LinearLayout) rootView.findViewById(R.id.table_layout);
        tableLayout = (TableLayout) rootView.findViewById(R.id.table_layout);
        spaceTop = rootView.findViewById(R.id.view_space_top);
        spaceBottom = rootView.findViewById(R.id.view_space_bottom);
        yunqiFeeds = rootView.findViewById(R.id.view_yunqi_feeds);
        scrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);


        // The listener reads closeListener when clicked, not when created, so setCloseListener may
        // be called before or after bind.
        closeButton.setOnClickListener(new ClickListener(this));
    }

    /**
     * Forwards close taps to the outer helper's current CloseListener; nothing happens when none
     * is set.
     */
    private class ClickListener implements View.OnClickListener {

        final ShortVideoHelper helper;

        ClickListener(ShortVideoHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onClick(View v) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

    }


    private void renderContent() {
        // A null model leaves the title and table as they were. A null short_video list sets the
        // title but builds no table and leaves yunqiFeeds' visibility unchanged.
        if (talkModel == null) {
            return;
        }
        if (talkModel.title != null) {
            titleView.setText(talkModel.title);
        }
        if (talkModel.short_video == null) {
            return;
        }

        // The row count is the list size. The helper's channel id and position become the
        // adapter's sourceId and position, which its click and exposure statistics use.
        tableAdapter = new ShortVideoTableAdapter(fragment, context, tableLayout, talkModel.short_video, tag, talkModel.short_video.size(), channelId, position);
        tableAdapter.fillTable(talkModel.short_video, itemWidth, itemHeight);

        // Resolver type 1 shows yunqiFeeds and any other type hides it; with no resolver set, it
        // is always shown.
        if (positionResolver != null) {
            int showTopSpaceType = positionResolver.resolvePosition(position);
            if (showTopSpaceType == 1) {
                yunqiFeeds.setVisibility(View.VISIBLE);
            } else {
                yunqiFeeds.setVisibility(View.GONE);
            }
        } else {
            yunqiFeeds.setVisibility(View.VISIBLE);
        }

    }


    protected void onScrollWidthChanged(int scrollViewMeasuredWidth) {
        // A zero width reports nothing.
        if (scrollViewMeasuredWidth == 0) {
            return;
        }
        try {
            // Counts the cells that at least partly fit. For example, width 1200 with itemWidth
            // 540 gives ceil(2.22) = 3.
            double lastPos = Math.ceil(scrollViewMeasuredWidth / (itemWidth * 1.0F));
            LogUtil.d(logTag, "CreateItemView itemWi:" + itemWidth + ",scrollViewMeasuredWidth:" + scrollViewMeasuredWidth + "lastPos:" + lastPos);
            reportExposure(position, lastPos, talkModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportExposure(int parentPosition, double lastPos, TalkModel talkModel) {
        if (talkModel == null) {
            return;
        }
        if (talkModel.short_video == null) {
            return;
        }

        // Clamped to the list size so get(i) stays in range. For example, lastPos 3 with two
        // videos reports indices 0 and 1.
        if (lastPos > talkModel.short_video.size()) {
            lastPos = talkModel.short_video.size();
        }
        for (int i = 0; i < lastPos; i++) {
            NewsShortVideoItemModel item = talkModel.short_video.get(i);
            // Null items and items without a redirect URL are skipped and not marked, since the
            // URL is the key for deduplication.
            if (item != null) {
                if (!StringUtils.isEmpty(item.getRedirect_url())) {
                    String redirect_url = item.getRedirect_url();
                    // each item is reported only once per channel
                    if (!ExposureController.getInstance().isExposed(channelId, redirect_url)) {
                        // Marked before reporting, so a later call with the same channel and URL
                        // sends nothing.
                        ExposureController.getInstance().markExposed(channelId, redirect_url);
                        int specialposition = i + 1;
                        reportItemExposure(parentPosition, item, specialposition);
                        LogUtil.d(logTag, "CreateItemView  exposureData specialPostion:" + specialposition);
                    }
                }
            }
        }
    }

    /**
     * Sends the parent position one-based. specialPostion arrives already one-based from
     * reportExposure's loop, so it is passed as is.
     */
    public void reportItemExposure(int position, NewsShortVideoItemModel shortVideoItemModel, int specialPostion) {
        int pageType = NewsHomeController.getInstance().getFeedsTypeByKey(tag);
        NewsHomeController.getInstance().postShortVideoLocation(context, StatisticsAction.ACTION_EXPOSURE.getAction(), position + 1, channelId, shortVideoItemModel.getRedirect_url(), pageType, specialPostion);
    }


    public void scrollToRight() {
        // Needs scrollView from initViews; calling this before bind throws a NullPointerException.
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

}
