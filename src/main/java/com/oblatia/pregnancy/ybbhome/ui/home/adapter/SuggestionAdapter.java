/*
 * Binds home-page suggestion items into list rows and handles their clicks, using one of two
 * layouts chosen by a flag fixed at construction. The flag decides the icon size, the text styling
 * and which layout is inflated. bindHolder fills each recycled row, styles it according to whether
 * the item has a title, and attaches a fresh click listener. That listener, and any caller holding
 * only an IHomeData, goes through the static onItemClick. onItemClick opens or routes the item's
 * url, records statistics and asks the controller to post a refresh.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.utils.SuggestionStatistics;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

public class SuggestionAdapter extends TaggedHolderAdapter<HomeDataSuggestionDO> {

    private boolean useNewStyle;

    public SuggestionAdapter(Context c, List<HomeDataSuggestionDO> items, HomeFragmentController controller, boolean newStyle) {
        super(c, items, controller);
        // The flag must be stored before initImageOptions runs, because the icon width is computed
        // only when it is set.
        useNewStyle = newStyle;
        initImageOptions();
    }

    /**
     * One options object is shared by every row; its width is set only in the new style, yet
     * loadIcon passes it to buildImageUrl in both styles.
     */
    private ImageOptions imageOptions;

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        // The error and placeholder images use the same color resource, so a failed load looks
        // like one that is still loading.
        imageOptions.errorResId = imageOptions.placeholderResId = R.color.black_f;
        if (useNewStyle) {
            // three icons share the screen width minus 52dp
            imageOptions.width = (DensityUtil.getScreenWidth(PregnancyHomeApp.getContext()) - DensityUtil.dip2px(PregnancyHomeApp.getContext(), 52f)) / 3;
            imageOptions.radius = 4;
        }
    }

    @Override
    public BaseViewHolder createHolder(View convertView) {
        return new SuggestionViewHolder(convertView);
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row does no
     * further findViewById lookups.
     */
    private class SuggestionViewHolder extends BaseViewHolder {
        LoaderImageView icon;
        TextView title;
        TextView content;
        View divider;
        TextView topicViews;
        LoaderImageView bigIcon;
        TextView webTip;
        ImageView videoIcon;

        public SuggestionViewHolder(View view) {
            super(view);
            bindViews();
        }

        public void bindViews() {
            icon = (LoaderImageView) itemView.findViewById(R.id.ivicon);
            title = (TextView) itemView.findViewById(R.id.tvtitle);
            content = (TextView) itemView.findViewById(R.id.tvcontent);
            divider = itemView.findViewById(R.id.divider);
            topicViews = (TextView) itemView.findViewById(R.id.tv_topic_views);
            bigIcon = (LoaderImageView) itemView.findViewById(R.id.ivBigIcon);
            webTip = (TextView) itemView.findViewById(R.id.tvnoweb);
            videoIcon = (ImageView) itemView.findViewById(R.id.icon_video);
        }
    }

    /**
     * A sized image url is built only when the icon url is non-empty; otherwise the raw value goes
     * straight to the loader. The width is used for all three size arguments, and the style flag
     * picks loadImage or displayImage.
     */
    private void loadIcon(BaseViewHolder holder, IHomeDataListItem item) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
        String iconUrl = item.getItemIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            iconUrl = UrlParamUtils.buildImageUrl(context, iconUrl, imageOptions.width, imageOptions.width, imageOptions.width);
        }
        if (useNewStyle) {
            ImageLoader.getInstance().loadImage(context, suggestionViewHolder.icon, iconUrl, imageOptions, null);
        } else {
            ImageLoader.getInstance().displayImage(context, suggestionViewHolder.icon, iconUrl, imageOptions, null);
        }
    }

    @Override
    public void bindHolder(int position, View view, BaseViewHolder holder) {
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        // The same element is read twice: once as the concrete type for its text fields and once
        // as the list-item interface that loadIcon takes.
        HomeDataSuggestionDO bean = items.get(position);
        IHomeDataListItem item = items.get(position);
        // When the title is missing, only the introduction is shown. The old style puts it in
        // webTip and hides the title; the new style reuses the title view at 14sp in a lighter
        // color. The content view is hidden in both cases.
        if (StringUtils.isNull(bean.getItemTitle())) {
            if (!useNewStyle) {
                viewHolder.webTip.setText(bean.getIntroduction());
                viewHolder.webTip.setVisibility(View.VISIBLE);
                viewHolder.title.setVisibility(View.GONE);
            } else {
                viewHolder.title.setText(bean.getIntroduction());
                SkinManager.getInstance().setTextColor(viewHolder.title, R.color.black_b);
                viewHolder.title.setTextSize(14);
                viewHolder.title.setVisibility(View.VISIBLE);
            }
            viewHolder.content.setVisibility(View.GONE);
        } else {
            // Rows are recycled, so every property the no-title branch may have changed is set
            // again here: webTip visibility, line count, size, color and visibility.
            if (!useNewStyle) {
                viewHolder.webTip.setVisibility(View.GONE);
            }
            viewHolder.title.setLines(2);
            viewHolder.title.setTextSize(16);
            SkinManager.getInstance().setTextColor(viewHolder.title, R.color.black_at);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.title.setText(bean.getItemTitle());
            viewHolder.content.setText(bean.getIntroduction());
        }
        // A null url always hides the video marker.
        viewHolder.videoIcon.setVisibility(bean.getUrl() != null && bean.getUrl().startsWith("") ? View.VISIBLE : View.GONE);
        // Only the last row loses its divider; with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the row's listener with one that captures this row's item and
        // position.
        view.setOnClickListener(new SuggestionClickListener(this, bean, position));

        loadIcon(viewHolder, item);
    }

    /**
     * Static, with the adapter passed in explicitly, so the controller is read from the adapter at
     * click time.
     */
    static class SuggestionClickListener implements View.OnClickListener {
        final SuggestionAdapter adapter;
        final HomeDataSuggestionDO suggestion;
        final int position;

        SuggestionClickListener(SuggestionAdapter adapter, HomeDataSuggestionDO suggestion, int position) {
            this.adapter = adapter;
            this.suggestion = suggestion;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            SuggestionAdapter.onItemClick(v.getContext(), suggestion, position, adapter.controller);
        }
    }

    /**
     * The argument is cast to HomeDataSuggestionDO, so any other IHomeData type fails here. An id
     * of -1 skips opening, exposure and refresh, but the map event and the module statistic are
     * still sent.
     */
    public static void onItemClick(Context context, IHomeData dataItem, int position, HomeFragmentController controller) {
        HomeDataSuggestionDO suggestion = (HomeDataSuggestionDO) dataItem;
        HashMap<String, String> statisticsMap = new HashMap<>();
        // The statistics map records the controller's role mode.
        statisticsMap.put("", StringUtils.valueOf(controller.getRoleMode()));
        if (suggestion.getId() != -1L) {
            if (!TextUtils.isEmpty(suggestion.getUrl())) {
                if (suggestion.getUrl().startsWith("")) {
                    UiInterpreter.getInstance().open(suggestion.getUrl());
                    EventTracker.trackEvent(context, "");
                } else {
                    EventTracker.trackEvent(context, "");

                    HomeDataRequestParam dataRequestParam = controller.getRequestParam();
                    // The tips activity opens only when the request parameter exists and carries
                    // non-empty info; otherwise this path only tracks the event.
                    if (dataRequestParam != null && !TextUtils.isEmpty(dataRequestParam.getInfo())) {
                        String info = dataRequestParam.getInfo();
                        controller.getToToolStub().goHomeRandomTipsActivity(context, suggestion.getUrl(), info);
                    }
                }
                // The url prefix is checked again to choose between tip exposure reporting and
                // loading the lesson tool with a course report.
                if (!suggestion.getUrl().startsWith("")) {
                    controller.exposeTips(context, String.valueOf(suggestion.getId()), true, position, "");
                } else {
                    YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.MOTHER_LESSON.getToolId(), 1, 2);
                    // Any parse failure is caught and printed, so the refresh and statistics below
                    // still run.
                    try {
                        JSONObject params = UriParams.parseParams(suggestion.getUrl());
                        if (params != null) {
                            String url = params.getString("url");
                            //课程 加入点位
                            if (!TextUtils.isEmpty(url)) {
                                // The course report uses the url parameter taken from the item's
                                // url, not the item url itself.
                                SuggestionStatistics.getInstance().reportSuggestion(context, 2, url, position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A refresh is posted for every id other than -1, even when the url is empty.
            controller.postRefreshEvent();
        }
        EventTracker.trackEventMap(context, "", statisticsMap);

        // The daily-tips module statistic is sent on every click, whatever branch was taken.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
    }

    @Override
    protected int getLayoutId() {
        // The layout follows the same flag as the styling, so the holder's views must exist in
        // both layouts.
        return useNewStyle ? R.layout.ybb_cp_home_lv_item_suggestion_new : R.layout.ybb_cp_home_lv_item_suggestion;
    }
}
