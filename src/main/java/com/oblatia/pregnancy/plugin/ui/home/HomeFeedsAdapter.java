/*
 * Builds one RecyclerView list from two sources. Adapter positions below the delegate's
 * getItemCount() belong to the delegate HomeRecyclerViewAdapter. Every later position maps to an
 * entry of the community feed list taken from the delegate's controller. For feed rows the adapter
 * picks among view types 14, 15, 16 and 17, creates a TopicViewHolder for each and binds text,
 * images, read state and exposure records. All other view types, as well as module data, ads,
 * votes, tasks and media, are forwarded to the delegate. Clicks on feed rows are handled by
 * separate listener classes that reach back into this adapter's package-private fields.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;
import com.oblatia.pregnancy.data.YbbHomeMediaData;
import com.oblatia.pregnancy.event.VoteEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.widget.TitleRefreshLayout;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedsAdapter extends RecyclerView.Adapter {

    /**
     * Column count, used only to divide the usable screen width in the constructor.
     */
    private static final int SPAN_COUNT = 3;
    Context context;
    HomeRecyclerViewAdapter delegate;
    /**
     * Feed rows in display order; adapter position p maps to index p minus the delegate's item
     * count. LabelClickListener removes entries from this list directly.
     */
    List<ModeCommunityFeedModel> feeds;
    /**
     * Refresh layout supplied from outside; ReadableClickListener triggers it in preference to the
     * header layout whenever it is set and visible.
     */
    TitleRefreshLayout refreshLayout;
    private boolean enabled = true;

    /**
     * Created lazily for the first type-15 row and reused for every later one; until then
     * refreshHeader does nothing.
     */
    private TitleRefreshLayout headerRefreshLayout;

    /**
     * Read only at the moment the header layout is first created, so it must be set before the
     * first type-15 row is created.
     */
    private TitleRefreshLayout.RefreshListener refreshListener;

    private int itemWidth = 0;

    private Map<Integer, Object> cache = new HashMap<>();

    public void setRefreshLayout(TitleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public HomeFeedsAdapter(BaseHomePageFragment fragment, Context context,
                            HomeRecyclerViewAdapter delegate) {
        this.context = context;
        initImageOptions();
        this.delegate = delegate;
        // The field is never reassigned, so any later feed changes must reach this same list
        // object to show up.
        this.feeds = delegate.getController().getFeedList();
        this.fragment = fragment;
        // Example: on a screen 1080 px wide at density 3, 40 dp is 120 px, giving (1080 - 120) / 3
        // = 320 px per column; integer division drops any remainder.
        itemWidth = (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(context, 40.0F)) / SPAN_COUNT;
    }

    BaseHomePageFragment fragment;


    ImageOptions bigImageOptions = new ImageOptions();
    ImageOptions thumbImageOptions = new ImageOptions();

    private void initImageOptions() {
        int padding = DensityUtil.dp2px(context, 80.0F);
        bigImageOptions.width = R.color.black_f;
        bigImageOptions.height = R.color.black_f;
        bigImageOptions.radius = R.color.black_f;
        bigImageOptions.errorResId = bigImageOptions.placeholderResId = padding;
    }

    public void setRefreshListener(TitleRefreshLayout.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ad configuration and ad models are only passed on; nothing happens when there is no
     * delegate.
     */
    public void loadAdConfig(CRRequestConfig crRequestConfig, List<CRDataModel> crDataModels) {
        if (delegate != null)
            delegate.updateAdData(crRequestConfig, crDataModels);
    }

    public void loadAdById(CR_ID cr_id, List<CRModel> crModels) {
        if (delegate != null)
            delegate.putAdModels(cr_id, crModels);
    }


    /**
     * All three slots are hidden first, so a recycled holder never keeps images from its previous
     * item, and a null list leaves them all hidden. At most three urls are shown: with five
     * images, slots 0 to 2 are filled and the rest ignored; with two, slot 2 stays hidden.
     */
    private void bindImages(TopicViewHolder holder, List<String> images) {
        for (LoaderImageView imageView : holder.bigIcons) {
            if (imageView != null)
                imageView.setVisibility(View.GONE);
        }
        if (images == null) {
            return;
        }
        for (int i = 0; i < (images.size() > 3 ? 3 : images.size()); i++) {
            String url = images.get(i);
            LoaderImageView imageView = holder.bigIcons[i];
            // A slot is null when the inflated layout lacks that id, so it is skipped rather than
            // dereferenced.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // Only non-empty urls go through UrlParamUtils; an empty url reaches the loader
                // unchanged.
                if (!TextUtils.isEmpty(url)) {
                    url = UrlParamUtils.buildImageUrl(context, url, thumbImageOptions.placeholderResId, thumbImageOptions.placeholderResId, thumbImageOptions.placeholderResId);
                }
                ImageLoader.getInstance().displayImage(context, imageView, url, bigImageOptions, null);
            }
        }
    }

    /**
     * One holder type for every feed row. It looks up all fields whatever layout it wraps, and
     * findViewById returns null for ids the layout lacks, so bind code must null-check optional
     * views such as closeButton.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView[] bigIcons;
        TextView title;
        TextView content;
        TextView gestationStatus;
        TextView views;
        View divider;
        View closeButton;

        public TopicViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tvtitle);
            this.content = (TextView) itemView.findViewById(R.id.tvcontent);
            this.gestationStatus = (TextView) itemView.findViewById(R.id.tv_gestation_status);
            this.views = (TextView) itemView.findViewById(R.id.tv_topic_views);
            // Fixed three slots that bindImages fills in order.
            this.bigIcons = new LoaderImageView[]{
                    (LoaderImageView) itemView.findViewById(R.id.ivBigIcon),
                    (LoaderImageView) itemView.findViewById(R.id.ivBigIcon1),
                    (LoaderImageView) itemView.findViewById(R.id.ivBigIcon2)
            };
            this.divider = itemView.findViewById(R.id.divider);
            this.closeButton = itemView.findViewById(R.id.ivClose);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicViewHolder topicViewHolder = null;
        // Decides whether topic rows get the layout with a close control or the one without it.
        boolean topicFeedsBack = delegate.getController().topicFeedsBack();
        if (viewType == 14) {
            int itemLayoutId = topicFeedsBack ? R.layout.cp_home_lv_item_topic : R.layout.cp_home_lv_item_topic_without_close;
            View itemView = SkinManager2.getInstance(context).getLayoutInflater().inflate(itemLayoutId, parent, false);
            topicViewHolder = new TopicViewHolder(itemView);
        } else if (viewType == 16) {
            int itemLayoutId = topicFeedsBack ? R.layout.cp_home_lv_item_three_topic : R.layout.cp_home_lv_item_three_topic_without_close;
            View itemView = SkinManager2.getInstance(context).getLayoutInflater().inflate(itemLayoutId, parent, false);
            topicViewHolder = new TopicViewHolder(itemView);
        } else if (viewType == 17) {
            int itemLayoutId = R.layout.cp_home_lv_item_readable;
            View itemView = SkinManager2.getInstance(context).getLayoutInflater().inflate(itemLayoutId, parent, false);
            // Readable rows get their click listener at creation instead of at bind time, because
            // the listener holds only the adapter and no per-item data.
            itemView.setOnClickListener(new ReadableClickListener(HomeFeedsAdapter.this));
            topicViewHolder = new TopicViewHolder(itemView);
        } else if (viewType == 15) {
            // The listener is captured only here, so calling setRefreshListener after the header
            // exists does not reach it.
            if (headerRefreshLayout == null) {
                headerRefreshLayout = new TitleRefreshLayout(context);
                headerRefreshLayout.setController(delegate.getController());
                headerRefreshLayout.setBottomDividerVisibility(View.GONE);
                headerRefreshLayout.setTopDividerVisibility(View.VISIBLE);
                headerRefreshLayout.setListener(refreshListener);
            }
            return new TopicViewHolder(headerRefreshLayout);
        } else {
            // Any other view type belongs to the delegate, which builds its own holder.
            return delegate.onCreateViewHolder(parent, viewType);
        }
        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int delegateCount = delegate.getItemCount();
        // Example: with 5 delegate items and 3 feeds, position 6 binds feeds.get(1). The cast
        // holds because every feed view type is created as a TopicViewHolder.
        if (position >= delegateCount) {
            TopicViewHolder holder1 = (TopicViewHolder) holder;
            int feedPosition = position - delegate.getItemCount();
            final ModeCommunityFeedModel model = feeds.get(feedPosition);
            if (model.getDataType() == 17){
                // 文字可刷新item无需绑定
            }else if (model.getDataType() == 15) {
                TitleRefreshLayout refreshLayout = (TitleRefreshLayout) holder1.itemView;
                // Every bind of the header row starts its spinner again.
                refreshLayout.startSpinning();
            } else if (model.getDataType() == 14 || model.getDataType() == 16 || model.getDataType() == 17) {

                // The close control is shown only when the model carries at least one label,
                // because the feedback popup offers those labels.
                if (holder1.closeButton != null) {
                    if (model.label != null && model.label.size() > 0) {
                        holder1.closeButton.setVisibility(View.VISIBLE);
                        holder1.closeButton.setOnClickListener(new LabelClickListener(this, holder1, model));
                    } else {
                        holder1.closeButton.setVisibility(View.GONE);
                    }
                }
                if (StringUtils.isBlank(model.title)) {
                    holder1.title.setVisibility(View.GONE);
                } else {
                    holder1.title.setVisibility(View.VISIBLE);
                    holder1.title.setText(model.title);
                }
                // Read topics use black_b and unread ones black_a; TopicClickListener sets is_read
                // on click, so a later rebind keeps the same color.
                if (model.is_read) {
                    SkinManager.getInstance().setTextColor(holder1.title, R.color.black_b);
                } else {
                    SkinManager.getInstance().setTextColor(holder1.title, R.color.black_a);
                }
                holder1.content.setText(model.circle_name);
                bindImages(holder1, model.images);
                holder1.views.setText(StringUtils.concat(new Object[]{DurationFormatter.format(model.total_review), ""}));
                // The position and delegate count are captured now, so after the feed list changes
                // the listener keeps reporting the old index until the row is bound again.
                holder1.itemView.setTag(position);
                holder1.itemView.setOnClickListener(new TopicClickListener(HomeFeedsAdapter.this, model, holder1, position, delegateCount));
            }
            // Module exposure is recorded on every bind of any feed row, header and readable rows
            // included.
            getDelegate().getController().recordModuleExposure(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_DELICACY, new String[]{});
            // Per-item exposure is sent once per model object and only when it has a redirect url.
            // It uses event code 1 (clicks use 2) and the feed index instead of the adapter
            // position; setExposure(true) stops repeats on rebind.
            if (!model.isExposure() && !TextUtils.isEmpty(model.redirect_url)) {
                BiHelper.getInstance().recordInformation(PregnancyHomeApp.getContext(), String.valueOf(1), String.valueOf(position - delegateCount), String.valueOf(5), model.redirect_url);
                model.setExposure(true);
            }
        } else {
            // Delegate rows come first, so their positions pass through unchanged.
            delegate.onBindViewHolder(
                    holder, position
            );

        }
    }

    /**
     * The adapter position of feed index 1, since feed rows start right after the delegate's
     * items.
     */
    public int getPositionCount() {
        return delegate.getItemCount() + 1;
    }

    public HomeRecyclerViewAdapter getDelegate() {
        return delegate;
    }

    public int getFeedCount() {
        return feeds.size();
    }


    @Override
    public int getItemCount() {
        // With no feeds, only the delegate's rows are counted.
        if (feeds.size() > 0) {
            return delegate.getItemCount() + feeds.size();
        }
        return delegate.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Precedence: data type 17, then 15, then three or more images gives 16, otherwise 14. For
        // example, a feed with four images gets 16 and one with two gets 14, while 15 and 17
        // ignore images.
        if (position >= delegate.getItemCount()) {
            if (feeds.get(position - delegate.getItemCount()).getDataType() == 17) {
                return 17;
            }
            if (feeds.get(position - delegate.getItemCount()).getDataType() == 15) {
                return 15;
            }
            List<String> images = feeds.get(position - delegate.getItemCount()).images;
            if (images != null && images.size() >= 3)
                return 16;
            return 14;
        }
        return delegate.getItemViewType(position);
    }

    public void refreshHeader() {
        // Does nothing until a type-15 row has been created.
        if (headerRefreshLayout != null) {
            headerRefreshLayout.triggerRefresh();
        }
    }


    /**
     * Call only once the list is finished with, because LabelClickListener reads the fragment from
     * this field when feedback is confirmed.
     */
    public void release() {
        delegate.releaseTypeAdapters();
        this.fragment = null;
    }

    /**
     * The methods from here down pass module data, votes, photos, tasks, source tag and media
     * straight to the delegate, which owns all non-feed rows. handleTasks returns whatever
     * updateTasks reports.
     */
    public List<List<? extends IHomeData>> getHomeData() {
        return delegate.getDataList();
    }

    public void setHomeData(List<List<? extends IHomeData>> data) {
        delegate.replaceData(data);
    }

    public List<? extends IHomeData> getHomeDataByType(Integer viewType) {
        return delegate.findModuleByType(viewType);
    }

    public void handleEvent(VoteEvent event) {
        delegate.updateVote(event);
    }

    public void setBabyPhotos(List<BabyPhotoModel> photos) {
        delegate.setBabyPhotos(photos);
    }

    public boolean handleTasks(List<HomeDataTaskDO> tasks) {
        return delegate.updateTasks(tasks);
    }

    public void setSourceTag(String sourceTag) {
        delegate.setPhotoWord(sourceTag);
    }

    public void setMediaData(List<YbbHomeMediaData> typeList, List<YbbHomeMediaData> babyList) {
        delegate.refreshMusicModule(typeList, babyList);
    }

    public void refreshData() {
        delegate.notifyModuleChanged();
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
