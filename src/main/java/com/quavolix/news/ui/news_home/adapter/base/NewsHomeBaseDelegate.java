/*
 * Shared base for news feed item delegates that wraps each subclass's binding with a record-row
 * toggle and exposure tracking. At construction it copies layout sizes and style flags once from
 * the list adapter's config, falling back to a default config. Each bind casts the item to
 * TalkModel, runs the subclass's convert, sets the record row for the holder, then registers the
 * item view with the analytics agent. The agent's exposure callback reports back through the list
 * adapter. The remaining helpers forward clicks, lookups and item opening to that same list
 * adapter.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsHomeAdapterConfig;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NewsHomeBaseDelegate extends AdapterDelegate {
    private static final String TAG = "NewsHomeBaseDelegate";
    /**
     * Application context from AppContext, separate from the inherited context that is only set on
     * attach.
     */
    public Context appContext;
    public int iconHeight;
    public int imageWidth;// 图片宽
    public int imageFlatFigureHeight;// 图片高
    public int bigImageWidth;// 大图的宽度
    public int imageWidthFor2;// 图片宽（2图）
    public int imageFlatFigureHeightFor2;// 图片高（2图）
    public int leftSpace12;
    public int topSpace;
    public int bottomSpace5;
    public int bottomSpace10;
    public int feedBackHeight;
    public int txtPaddingSpace;
    public int bottomHeight;
    public int screenWidth; // 屏幕宽度
    public int videoHeight;// 视频高
    public int recommendIconWidth;// 推荐icon宽
    public int feedbackButtonType;// 反馈按钮的样式
    public int bottomContentType;// 底部内容样式
    public int feedsImageType;// 图片样式
    public int timeViewType;// 时间显示类型
    public int showBottomIcon;// 是否展示底部icon

    /**
     * Same object as the inherited adapter, kept with its news-list type so its specific methods
     * can be called.
     */
    protected NewsListBaseAdapter listAdapter;

    public NewsHomeBaseDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
        this.listAdapter = adapter;
        appContext = AppContext.getContext();
        iconHeight = (int) appContext.getResources().getDimension(R.dimen.list_icon_height_22);
        // Config values are copied here only, so later changes to the adapter's config do not
        // reach an existing delegate.
        bindConfig();
    }

    private void bindConfig() {
        NewsHomeAdapterConfig config = listAdapter.getConfig();
        if (config == null) {
            config = NewsHomeAdapterConfig.build();
        }

        feedbackButtonType = config.getHomeFeedbackButton();
        bottomContentType = config.getHomeBottomContent();
        feedsImageType = config.getHomeFeedsImageType();
        timeViewType = config.getTime_view();
        showBottomIcon = config.getIsShowBottomIcon();
        imageWidth = config.imageWidth;// 图片宽
        imageFlatFigureHeight = config.imageFlatFigureHeight;// 图片高
        imageWidthFor2 = config.imageWidthFor2;// 图片宽（2图）
        imageFlatFigureHeightFor2 = config.imageFlatFigureHeightFor2;// 图片高（2图）
        bigImageWidth = config.bigImageWidth;
        leftSpace12 = config.leftSpace12;
        topSpace = config.topSpace;
        bottomSpace5 = config.bottomSpace5;
        bottomSpace10 = config.bottomSpace10;
        feedBackHeight = config.feedBackHeight;
        txtPaddingSpace = config.txtPaddingSpace;
        bottomHeight = config.bottomHeight;
        screenWidth = config.screenWidth;
        videoHeight = config.videoHeight;
        recommendIconWidth = config.recommend_icon_wi;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any item routed here must be a TalkModel, or the cast throws ClassCastException.
        bind(helper, (TalkModel) item);
    }

    public void bind(BaseViewHolder holder, TalkModel model) {
        // Because model is a TalkModel this call resolves to the abstract TalkModel overload, not
        // back to convert(BaseViewHolder, MultiItemEntity).
        convert(holder, model);
        // The record row is set after the subclass has bound its content, using the holder's
        // layout position.
        bindPosition(holder, model, holder.getLayoutPosition());
        // Exposure uses the position from getOrigPos on the holder's click position, which can
        // differ from the layout position above.
        trackExpose(listAdapter.getFragment(), holder.itemView, model, listAdapter.getOrigPos(holder.getClickPosition()));
    }

    protected void bindPosition(BaseViewHolder holder, TalkModel model, int position) {
        if (holder == null) {
            return;
        }
        // Holders of the record type toggle their own cached views; any other holder has the row
        // looked up by id and hidden, so a recycled view does not keep an earlier item's record.
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            setRecordVisibility(holder.getItemViewType(), viewHolder, model, position);
        } else {
            hideRecord(holder.itemView);
        }
    }

    private void setRecordVisibility(int viewType, RecordViewHolder holder, TalkModel model, int position) {
        if (holder.recordLayout == null) {
            return;
        }
        // Type 3 hides the row even when the model has a record.
        if (viewType == 3) {
            holder.recordLayout.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils.isEmpty(model.record)) {
            holder.recordLayout.setVisibility(View.VISIBLE);
            holder.recordText.setText(model.record);
        } else {
            holder.recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏备注
     *
     * @param convertView
     */
    private void hideRecord(View convertView) {
        if (convertView == null) {
            return;
        }
        View recordLayout = convertView.findViewById(R.id.ll_news_home_record);
        if (null != recordLayout) {
            recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page name and extra data for an item and registers its view for exposure. For
     * recomm_type 5 and id 42 the name is news_home_5_42.
     */
    private void trackExpose(final Fragment fragment, final View view, final TalkModel model, final int position) {
        try {
            String uri = "news_home_" + model.recomm_type + "_" + model.id;
            if (model.recomm_type == 100) {
                uri = "news_home_lastread_0";
            }

            Map trackMap = new HashMap();
            if (model.id != 0) {
                // 优先取bi_uri，为空时取redirect_url
                String uri2 = "";
                if (StringUtil.isEmptyOrNull(model.bi_uri)) {
                    uri2 = model.redirect_url;
                } else {
                    uri2 = model.bi_uri;
                }
                if (StringUtils.isEmpty(uri2)) {// uri为空时上报基础字段
                    trackMap.put("news_id", model.id);
                    trackMap.put("recomm_type", model.recomm_type);
                } else {// 使用uri上报
                    // The parsed parameters replace the map, so news_id and recomm_type are not
                    // added in this case.
                    trackMap = BiUtil.parseParams(uri2);
                }
            } else {
                // With id 0 and no bi_redirect_url the map stays empty.
                if (model.bi_redirect_url != null) {
                    String uri2 = model.bi_redirect_url.getExpose();
                    if (StringUtils.isEmpty(uri2)) {// uri为空时上报基础字段
                        trackMap.put("news_id", model.id);
                        trackMap.put("recomm_type", model.recomm_type);
                    } else {// 使用uri上报
                        trackMap = BiUtil.parseParams(uri2);// 直接解析
                        // A card_id in the parsed data replaces the id in the page name, so
                        // recomm_type 7 with card_id 12 gives news_home_7_12.
                        if (trackMap.containsKey("card_id")) {
                            uri = "news_home_" + model.recomm_type + "_" + trackMap.get("card_id");
                        }
                    }
                }
            }
            // The reported offset is one-based: position 0 is sent as 1.
            int position1 = position + 1;
            LogUtil.d(TAG, "/whmd-bg  测试：position：" + position1 + " fragment:" + fragment.getClass().getSimpleName() + " hashCode:" + fragment.hashCode());
            // onExposed forwards the zero-based position to onItemChanged whatever the exposed
            // flag is, and shouldSkipExposure returning false means this delegate never asks to
            // skip.
            QuavolixBiAgent.trackEvent(view, QuavolixBiConfig.builder().fragment(fragment).pageName(uri).topOffset(position1).extraData(trackMap).listener(new ExposureCallback() {
                @Override
                public void onExposed(boolean exposed, String name, QuavolixBiEntity data) {
                    onItemChanged(model, position);
                }

                @Override
                public boolean shouldSkipExposure(String pageName, QuavolixBiEntity entity) {
                    return false;
                }
            }).build());
        } catch (Exception e) {
            // Any exception while building or registering the tracking is printed and dropped, so
            // binding carries on without it.
            e.printStackTrace();
        }
    }

    /**
     * Overridable hook run after exposure; by default it passes the model and position to the list
     * adapter's reportExposure.
     */
    protected void onItemChanged(TalkModel model, int position) {
        if (listAdapter != null) {
            listAdapter.reportExposure(model, position);
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * These lookups return null, an empty string, 0 or false when no list adapter is set.
     */
    public List<MultiItemEntity> getData() {
        if (this.listAdapter != null) {
            return listAdapter.getData();
        }
        return null;
    }

    public Fragment getFragment() {
        if (this.listAdapter != null) {
            return listAdapter.getFragment();
        }
        return null;
    }

    public Activity getActivity() {
        if (getFragment() != null) {
            return getFragment().getActivity();
        }
        return null;
    }

    public String getTabName() {
        if (this.listAdapter != null) {
            return listAdapter.getTabKey();
        }
        return "";
    }

    public String getSource() {
        if (this.listAdapter != null) {
            return listAdapter.getNewsClassName();
        }
        return "";
    }

    public int getSceneType() {
        if (this.listAdapter != null) {
            return listAdapter.getAdapterType();
        }
        return 0;
    }

    public boolean isVisibleToUser() {
        if (this.listAdapter != null) {
            return listAdapter.isNewTypeCommunity();
        }
        return false;
    }

    public void onChildClick(View v, TalkModel model, int position) {
        if (this.listAdapter != null) {
            listAdapter.showDislikeFeedback(v, model, position);
        }
    }

    /**
     * Hides the view for an empty URL; otherwise sizes it to height recommendIconWidth, keeping
     * the aspect ratio read from the URL when two size values are found, and loads it through
     * ImageLoaderUtils.
     */
    public void loadImage(LoaderImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.animated = false;
            options.width = R.color.black_f;
            int width = recommendIconWidth;
            int[] imageSize = UrlParamUtils.getImageSize(url);
            if (imageSize != null && imageSize.length > 1) {
                int w = imageSize[0];
                int h = imageSize[1];
                // Integer math: a 60 by 20 image with recommendIconWidth 30 gives width 60 * 30 /
                // 20 = 90.
                width = w * recommendIconWidth / h;
            }
            options.errorResId = width;
            options.placeholderResId = recommendIconWidth;
            // The view's layout params must be RelativeLayout params or the cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = recommendIconWidth;
            ImageLoaderUtils.displayImage(appContext, imageView, url, options, null);
        }
    }

    public void onItemView(View view, int position) {
        if (this.listAdapter != null) {
            listAdapter.updateDividerVisibility(view, position);
        }
    }

    /**
     * Opens the model's URL through the list adapter, without count reporting by default.
     */
    public void refreshItem(TalkModel model) {
        refreshItem(model, false);
    }

    public void refreshItem(TalkModel model, boolean reportCount) {
        if (this.listAdapter == null) return;
        listAdapter.openUrl(model, reportCount);
    }

    /**
     * Opens the item's detail through the list adapter, with reportCount false by default.
     */
    public void bindItem(BaseViewHolder holder, TalkModel model, int position) {
        bindItemWithFlag(holder, model, position, false);
    }

    public void bindItemWithFlag(BaseViewHolder holder, TalkModel model, int position, boolean reportCount) {
        if (this.listAdapter == null) return;
        listAdapter.openItemDetail(holder, model, position, reportCount);
    }

    /**
     * Subclasses fill the holder from the model here; bind calls it before the record row and
     * tracking are applied.
     */
    public abstract void convert(BaseViewHolder helper, TalkModel model);
}
