/*
 * Fills and drives the header of a video news detail page: title, time, source button, publisher
 * account block, partner block, a grid of recommended items and one floor ad. The constructor
 * finds the views and wires the listeners, and bindNewsDetail or setTopParams then fill the texts.
 * setListener must come before bindNewsDetail, which hands each detail straight to it.
 * Recommendations go into recommendListAdapter, which recommendCRAdapter wraps to mix in ad items.
 * showFeedAd places or skips the floor ad and schedules delayed visibility checks that post area
 * and show statistics, retried on RecyclerView scrolls until they report.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.event.NewsRecommendClickEvent;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsPartnerModel;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.model.TopParams;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.NewsActivity;
import com.quavolix.news.ui.adapter.NewsVideoAboutAdapter;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowStatusListener;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Also acts as the click listener for the source button, the report button and the partner
 * download view.
 */
public class NewsDetailsVideoHelper implements View.OnClickListener{

    private static final String TAG = NewsDetailsVideoHelper.class.getSimpleName();
    /**
     * Used as the entrance for click statistics when the host activity is not a NewsActivity.
     */
    public static final int ENTRANCE_DEFAULT = 1;
    public static final int ENTRANCE_ALT = 2;
    private Activity activity;
    private View rootView;
    private TextView titleView;
    private TextView timeView;
    private TextView fromButton;
    private View infoLayout;
    private LinearGrid aboutGrid;
    private ViewGroup adContainer;
    private TextView reportButton;
    /**
     * Shared options used for the partner icon; the publisher avatar builds its own set in
     * bindNewsDetail.
     */
    private ImageOptions imageOptions = new ImageOptions();
    private View aboutRootView;
    private int newsId;
    /**
     * When true, the source button shows the bare source name and clicking it opens nothing.
     */
    private boolean sourceOnly = false;
    private NewsVideoAboutAdapter recommendListAdapter;
    private NewsRecommendCRLGAdapter recommendCRAdapter;
    private String sourceUrl;
    /**
     * Gets every detail passed to bindNewsDetail, which calls it without a null check, so it must
     * be set first.
     */
    private NewsDetailAuthorHelper listener;

    private int entrance;
    private View accountLayout;
    private LoaderImageView avatarImage;
    private LoaderImageView vipIcon;
    private TextView accountNameView;
    private MyhFollowButton followButton;

    //合作方信息
    private View partnerInfoLayout;
    private LoaderImageView partnerIcon;
    private TextView partnerNameView;
    private TextView partnerDownloadView;
    /**
     * Corner radius in pixels, passed to the label builder for original content.
     */
    private int cornerRadius;
    /**
     * Bottom padding of infoLayout as inflated, saved in initViews and put back for non-official
     * publishers.
     */
    private int bottomPadding;
    /**
     * Last detail passed to bindNewsDetail. The follow listener, jumpToMyFollow and the partner
     * download click all read it, so they rely on a bind having happened.
     */
    private NewsDetailModel newsDetail;

    public NewsDetailsVideoHelper(Activity activity, View rootView, int newsId, int entrance) {
        this.activity = activity;
        this.rootView = rootView;
        this.newsId = newsId;
        this.entrance = entrance;
        imageOptions.progressive = true;
        imageOptions.width = R.color.gray;
        imageOptions.height = R.color.gray;

        if (DeviceUtil.isRoundCornerEnabled(activity)) {
            imageOptions.fadeDuration = activity.getResources().getInteger(R.integer.image_radius);
        }

        // Converts 6dp to pixels with the app's display metrics; for example, at density 3.0 this
        // gives 18.
        cornerRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6,
                FrameworkApplication.getApplication().getResources().getDisplayMetrics());
        // Views must be found before listeners are bound, because bindListeners uses fields that
        // initViews sets.
        initViews();
        bindListeners();
    }

    public void setSourceOnly(boolean sourceOnly) {
        this.sourceOnly = sourceOnly;
    }

    public void setListener(NewsDetailAuthorHelper listener) {
        this.listener = listener;
    }

    private void initViews() {
        aboutRootView = rootView.findViewById(R.id.video_head_about_rootV);
        titleView = rootView.findViewById(R.id.video_head_title_tv);
        timeView = rootView.findViewById(R.id.video_head_time_tv);
        fromButton = rootView.findViewById(R.id.video_head_from_btn);
        infoLayout = rootView.findViewById(R.id.video_head_info_ll);
        // Read before any bind changes the padding, so the original value can be restored later.
        bottomPadding = infoLayout.getPaddingBottom();

        aboutGrid = rootView.findViewById(R.id.video_head_about_lg);
        adContainer = rootView.findViewById(R.id.floorad);
        adContainer.setVisibility(View.GONE);
        reportButton = rootView.findViewById(R.id.video_head_repot_btn);

        // The floor ad and the recommendations block both start hidden until data arrives.
        aboutRootView.setVisibility(View.GONE);

        recommendListAdapter = new NewsVideoAboutAdapter(activity, aboutGrid, entrance);
        // The mixing adapter starts with an empty ad list and a null config; setCRRecommendData
        // later supplies its ads.
        recommendCRAdapter = new NewsRecommendCRLGAdapter(activity, aboutGrid, recommendListAdapter, new ArrayList<CRDataModel>(), null);
        aboutGrid.setAdapter(recommendCRAdapter, 0);

        accountLayout = rootView.findViewById(R.id.rl_oblatia_account);
        avatarImage = rootView.findViewById(R.id.loaderImageView);
        vipIcon = rootView.findViewById(R.id.ivSmallView);
        accountNameView = rootView.findViewById(R.id.tvOblatiaName);
        followButton = rootView.findViewById(R.id.btMyFollow);

        // The follow button stays hidden while NewsHomeController is not initialized, and the
        // listener repeats this check on every status change.
        if (!NewsHomeController.getInstance().isInitialized()) {
            followButton.setVisibility(View.INVISIBLE);
        }
        followButton.setOnFollowStatusListener(new OnFollowStatusListener() {
            @Override
            public void onFollowStatusChanged(int followState) {
                if (!NewsHomeController.getInstance().isInitialized()) {
                    followButton.setVisibility(View.INVISIBLE);
                    return;
                }
                // Writes the new state back to the bound publisher so later reads see it. This
                // needs newsDetail and its publisher to be set.
                newsDetail.publisher.is_followed = followState;

                // A followed publisher gets an icon-only, wrap-content button with no background.
                // An unfollowed one gets the skinned background and a fixed 70dp width.
                if (NewsFollowStatus.isFollowed(newsDetail.publisher.is_followed)) {
                    followButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.apk_icon_follow_cancel), null, null, null);
                    followButton.setBackgroundResource(0);
                    followButton.setTextColor(SkinManager.getInstance().getSkinColor(R.color.item_follow_text_color_selector));
                    followButton.setText("");
                    ((RelativeLayout.LayoutParams) followButton.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    followButton.requestLayout();
                } else {
                    followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    SkinManager.getInstance().setViewBackground((View) followButton, R.drawable.selector_myh_follow);
                    followButton.setTextColor(SkinManager.getInstance().getSkinColor(R.color.white_a));
                    followButton.setText("");
                    ((RelativeLayout.LayoutParams) followButton.getLayoutParams()).width = DensityUtil.dp2px(activity, 70);
                    followButton.requestLayout();
                }
            }
        });
        accountLayout.setVisibility(View.GONE);

        partnerInfoLayout = rootView.findViewById(R.id.news_video_partner_info_layout);
        partnerIcon = rootView.findViewById(R.id.news_video_partner_icon_imv);
        partnerNameView = rootView.findViewById(R.id.news_video_partner_name_tv);
        partnerDownloadView = rootView.findViewById(R.id.news_video_partner_download_tv);
    }

    public void bindNewsDetail(NewsDetailModel newsDetail) {
        this.newsDetail = newsDetail;
        listener.bindData(newsDetail);
        // Recommendations are hidden on every bind; setRecommendList shows them again when a
        // non-empty list arrives.
        aboutRootView.setVisibility(View.GONE);
        sourceUrl = newsDetail.news_detail.source_url;
        titleView.setText(newsDetail.news_detail.title);
        // Original content shows a label built from created_at and the corner radius; other
        // content shows created_at as it is.
        timeView.setText(newsDetail.news_detail.is_original
                ? ItemLayoutHelper.buildOriginalLabel(FrameworkApplication.getContext(), newsDetail.news_detail.created_at, cornerRadius)
                : newsDetail.news_detail.created_at);

        // The formatted "see source" string is used only when sourceOnly is false and
        // NewsHomeController is initialized. In both other cases the bare source name is shown.
        if (sourceOnly) {
            fromButton.setText(newsDetail.news_detail.source);
        } else if (!NewsHomeController.getInstance().isInitialized()) {
            fromButton.setText(newsDetail.news_detail.source);
        } else {
            fromButton.setText(activity.getString(R.string.news_see_source, newsDetail.news_detail.source));
        }

        final NewsReviewPublisherModel publisherModel = this.newsDetail.publisher;
        // Without a publisher, the account block, partner block and report button keep whatever
        // state they had before.
        if(publisherModel == null) {
            return;
        }
        // Official publishers swap the source button for the avatar, name, badge and follow block.
        if (isOfficialAccount(publisherModel.user_type)) {
            fromButton.setVisibility(View.INVISIBLE);
            partnerInfoLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            // image
            ImageOptions imageOptions = new ImageOptions();
            // These local options, not the shared imageOptions field, carry the avatar's
            // placeholder settings.
            imageOptions.width = R.drawable.apk_mine_photo;
            imageOptions.height = R.drawable.apk_mine_photo;
            imageOptions.radius = R.drawable.apk_mine_photo;
            imageOptions.progressive = true;
            if (DeviceUtil.isRoundCornerEnabled(activity)) {
                imageOptions.fadeDuration = activity.getResources().getInteger(R.integer.image_radius);
            }
            ImageLoaderUtils.displayImage(activity.getApplicationContext(), avatarImage, newsDetail.publisher.avatar, imageOptions, null);
            // v icon
            if (newsDetail.publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()) {// 品牌号
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.apk_icon_blue);
            } else if (newsDetail.publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType()) {

                if (newsDetail.publisher.is_mp_vip) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.apk_personal_v);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // name
            accountNameView.setText(publisherModel.screen_name);

            // The follow button needs the publisher's id and type as well as its current follow
            // status.
            followButton.setUserId(publisherModel.id);
            followButton.setUserType(publisherModel.user_type);
            followButton.setFollowStatus(publisherModel.is_followed);
        }else {
            // Non-official publishers get the source button back and the bottom padding saved in
            // initViews.
            fromButton.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            infoLayout.setPadding(infoLayout.getPaddingLeft(), infoLayout.getPaddingTop(),infoLayout.getPaddingRight(), bottomPadding);
        }

        // A partner block hides the source button whether or not an account block is shown.
        if (newsDetail.news_detail.partner == null) {
            partnerInfoLayout.setVisibility(View.GONE);
        } else {
            partnerInfoLayout.setVisibility(View.VISIBLE);
            fromButton.setVisibility(View.INVISIBLE);
            NewsPartnerModel partner = newsDetail.news_detail.partner;
            ImageLoaderUtils.displayImage(activity, partnerIcon, partner.iconUrl, imageOptions, null);
            String name = partner.name;
            if (!TextUtils.isEmpty(name)) {
                // Names longer than 10 characters are cut to their first 10 characters plus "...",
                // so a 12-character name loses its last 2. An empty name leaves the previous text
                // in place.
                if (name.length() > 10) {
                    name = name.substring(0, 10) + "...";
                }
                partnerNameView.setText(name);
            }
            partnerDownloadView.setOnClickListener(this);
            // The download link is offered only when the partner's package is not installed.
            if (DensityUtil.isAppInstalled(activity, partner.packageName)) {
                partnerDownloadView.setVisibility(View.GONE);
            } else {
                partnerDownloadView.setVisibility(View.VISIBLE);
            }
        }

        // The report button is hidden after every bind that reaches this point.
        reportButton.setVisibility(View.GONE);
    }

    public void setRecommendList(List<NewsDetailRecommendModel> recommendList) {
        // A null or empty list hides the block and leaves the adapter's old items in place.
        if (recommendList == null || recommendList.size() == 0) {
            aboutRootView.setVisibility(View.GONE);
            return;
        } else {
            aboutRootView.setVisibility(View.VISIBLE);
        }
        recommendListAdapter.setItems(recommendList);
        // When present, the mixing adapter is the one set on the grid, so it is the one notified
        // of the new items.
        if (recommendCRAdapter != null) {
            recommendCRAdapter.notifyDataSetChanged();
        } else {
            aboutGrid.refreshViews(0);
        }
    }

    public void clearRecommend() {
        aboutRootView.setVisibility(View.GONE);
        if (recommendCRAdapter == null) {
            return;
        }
        recommendListAdapter.clearItems();
        recommendCRAdapter.clearAD();
    }

    /**
     * Creates the mixing adapter if none exists. Otherwise it swaps in the new ads and config, so
     * the grid keeps the same adapter.
     */
    public void setCRRecommendData(final CRRequestConfig config, List<CRDataModel> crRecommendDataList) {
        if (recommendCRAdapter == null) {
            recommendCRAdapter = new NewsRecommendCRLGAdapter(activity, aboutGrid, recommendListAdapter, crRecommendDataList, config);
            aboutGrid.setAdapter(recommendCRAdapter, 0);
        } else {
            recommendCRAdapter.setDatas(crRecommendDataList, config);
        }
    }

    private void bindListeners() {
        fromButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        aboutGrid.setOnItemClickListener(new LinearGrid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Grid indexes count ad slots too, so the index is mapped back to a position in
                // the plain recommendation list before the lookup.
                int realPosition = recommendCRAdapter.getOriginalPosition(index);
                NewsDetailRecommendModel model = recommendListAdapter.getItem(realPosition);
                if (model != null) {
                    EventBus.getDefault().post(new NewsRecommendClickEvent(model));
                    // Statistics use ENTRANCE_DEFAULT and a content position of -1 unless the host
                    // is a NewsActivity that supplies both.
                    int entrance = ENTRANCE_DEFAULT;
                    int contentPosition = -1;
                    if (activity instanceof NewsActivity) {
                        entrance = ((NewsActivity) activity).getEntrance();
                        contentPosition = ((NewsActivity) activity).getContentPosition();
                    }
                    // The position sent in statistics is 1-based, so the first recommendation
                    // reports 1.
                    NewsReviewController.getInstance()
                            .postStatisticsInfo(activity, model.redirect_url, realPosition + 1, StatisticsAction.ACTION_CLICK.getAction(), model.author, entrance, contentPosition);
                }

            }
        });
        avatarImage.setOnClickListener(new ReplyClickListener(this));
        accountNameView.setOnClickListener(new PraiseClickListener(this));
    }

    /**
     * Needs a bound detail with a publisher, because the publisher's id is what the follow page
     * opens.
     */
    final void jumpToMyFollow() {
        INewsModuleOperateStub operateStub = ProtocolInterpreter.getDefault().create(
                INewsModuleOperateStub.class);
        operateStub.jumpMyFollowActivity(activity, newsDetail.publisher.id, null);
    }

    @Override
    public void onClick(View v) {
        // The branching on which view was clicked lives in handleClick.
        WovenClick.run(this, v, HelperClickClosure::new);
    }

     /**
      * Static, so the helper is passed in explicitly; the join point argument is not read.
      */
     static final void handleClick(NewsDetailsVideoHelper this_, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.video_head_from_btn) {
            // Opens the source page in a web view only when a source URL exists and the helper is
            // not in source-only mode.
            if (!TextUtils.isEmpty(this_.sourceUrl) && !this_.sourceOnly) {
                WebViewActivity.enterActivity(
                        this_.rootView.getContext(),
                        WebViewParams.newBuilder()
                                .withUrl(this_.sourceUrl)
                                .withShowTitleBar(true)
                                .withIgnoreNight(true)
                                .build());
            }
        } else if (v.getId() == R.id.video_head_repot_btn) {
            EventTracker.trackEvent(this_.rootView.getContext(), "");
            NewsActionHelper.getInstance().reportNews(
                    this_.rootView.getContext(),
                    this_.newsId);
        } else if (v.getId() == R.id.news_video_partner_download_tv) {
            // This listener is attached to the download view only in bindNewsDetail's partner
            // branch, where a partner is bound.
            NewsPartnerModel partnerModel = this_.newsDetail.news_detail.partner;
            WebViewParams params = WebViewParams.newBuilder().withShowTitleBar(true).withUrl(partnerModel.downloadUrl).build();
            WebViewActivity.enterActivity(this_.activity, params);
            EventTracker.trackEvent(v.getContext(), "");
        }
    }

    /**
     * Returns false for every type while official accounts are disabled in config. Otherwise it
     * returns true only for the oblatia and brand account types.
     */
    public static boolean isOfficialAccount(int user_type){
        if(NewsConfigUtil.isOfficialAccountDisabled()) {
            return false;
        }
        return  (user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType() || user_type == NewsUserType.BRAND_ACCOUNT.getAccountType());
    }

    /**
     * Fills the title, source and time from top params, using the same source and original-label
     * rules as bindNewsDetail. Null params change nothing, and an empty field clears the matching
     * text.
     */
    public void setTopParams(TopParams topParams) {
        LogUtil.d(TAG,"setTopParams:"+topParams);
        if (topParams == null) {
            return;
        }
        if (TextUtils.isEmpty(topParams.getTitle())){
            titleView.setText("");
        }else {
            titleView.setText(topParams.getTitle());
        }

        if (TextUtils.isEmpty(topParams.getSource())) {
            fromButton.setText("");
        } else {
            if (sourceOnly) {
                fromButton.setText(topParams.getSource());
            } else if (!NewsHomeController.getInstance().isInitialized()) {
                fromButton.setText(topParams.getSource());
            } else {
                fromButton.setText(activity.getString(R.string.news_see_source, topParams.getSource()));
            }
        }
        if (TextUtils.isEmpty(topParams.getCreated_at())){
            // An original item with no time still gets the label, built from an empty string.
            timeView.setText(topParams.isIs_original()?ItemLayoutHelper.buildOriginalLabel(FrameworkApplication.getContext(),"",cornerRadius):"");
        }else{
            timeView.setText(topParams.isIs_original()
                    ? ItemLayoutHelper.buildOriginalLabel(FrameworkApplication.getContext(),topParams.getCreated_at(),cornerRadius)
                    : topParams.getCreated_at());
        }
    }

    /**
     * Clears the floor ad on every call. With no ad models, or when the grid's mixing adapter has
     * no items, the container stays hidden and only the recommendations area is reported once it
     * is visible. Otherwise the first model is shown and its show is reported through
     * AdShowReportTask.
     */
    public void showFeedAd(final CRRequestConfig config, List<CRDataModel> models, final RecyclerView recyclerView,
                           final int bottomOffset, final CR_ID pageId, final CR_ID posId){
        adContainer.removeAllViews();
        if (models == null || models.isEmpty() || !hasFeedAd()){
            adContainer.setVisibility(View.GONE);
            // Checks once after 200ms. If that check fails, a scroll listener retries on every
            // scroll and removes itself after the first successful report.
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean succeeded = tryReportAreaShow(config, bottomOffset, pageId, posId);
                    if (!succeeded) {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView view, int dx, int dy) {
                                super.onScrolled(view, dx, dy);
                                if (tryReportAreaShow(config, bottomOffset, pageId, posId)) {
                                    // 面积上报成功即取消监听
                                    recyclerView.removeOnScrollListener(this);
                                }
                            }
                        });
                    }
                }
            }, 200);
        }else {
            FeedsRectItemView.Params params = new FeedsRectItemView.Params();
            // Only the first model is shown; any further models are ignored.
            params.data = models.get(0);
            params.crRequestConfig = config;
            // When the ad is removed, the container is emptied and hidden.
            params.onCRRemoveListener = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int ADIndex) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            };
            params.imageWidth = HomeItemCRManager.getImageWidth(activity);
            params.mSmallImageWidth = HomeItemCRManager.getSmallImageWidth(activity);
            params.mSmallImageHeight = HomeItemCRManager.getSmallImageHeight(activity);
            params.iconWH = HomeItemCRManager.getIconWH(activity);
            params.mReportShow = false;
            final FeedsRectItemView adView = new FeedsRectItemView(activity, com.quavolix.crsdk.R.layout.cr_feeds_rect_item);
            adView.setData(params);
            // A null model clears the view's area-report tag; otherwise the tag holds the model's
            // CRModel for ViewUtil's area checks.
            if (params.data == null) {
                ViewUtil.setAreaShowReportTag(adView, null);// 清空
            } else {
                ViewUtil.setAreaShowReportTag(adView, params.data.getCRModel());
            }
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
            final CRModel model = params.data.getCRModel();
            // 先执行一次上报，之后利用RecyclerView的滚动监听，保证滚动时上报
            adContainer.postDelayed(new AdShowReportTask(this, model, config, bottomOffset, pageId, posId, adView, recyclerView), 200);
        }
    }

    /**
     * True when the container is shown and its top edge lies above the screen height minus
     * bottomOffset. For example, with a screen of 1920 and an offset of 150 the limit is 1770, so
     * a top at 1800 fails.
     */
    private boolean isAdVisibleOnScreen(int bottomOffset){
        if (adContainer.isShown()){
            int heigthLimit = DensityUtil.getScreenHeight(activity) - bottomOffset;
            int[] location = new int[2];
            adContainer.getLocationOnScreen(location);
            return location[1]<heigthLimit;
        }
        return false;
    }

    /**
     * Tests the bottom of the recommendations block plus 10dp, not its top, so the whole block
     * must clear the limit. For example, at density 3 a top of 1200 and a height of 400 give 1630,
     * which passes against 1770. Unlike the ad check, it does not test isShown.
     */
    private boolean isAboutViewVisible(int bottomOffset){
        int heigthLimit = DensityUtil.getScreenHeight(activity) - bottomOffset;
        int[] location = new int[2];
        aboutRootView.getLocationOnScreen(location);
        int bottom = location[1]+aboutRootView.getHeight()+DensityUtil.dp2px(activity,10f);
        return bottom < heigthLimit;
    }

    /**
     * Builds a position with the given page and position ids, ordinal "1" and the config's
     * getLocalKucunKey value, then passes it to CRController's handleCheckNeedToPostKucunStatics.
     */
    private void reportAreaShow(CRRequestConfig config, CR_ID pageId, CR_ID posId){
        CRPositionModel positionModel=CRPositionModel.newBuilder()
                .withPage_id(pageId.value()).withPos_id(posId.value()).withOrdinal("1")
                .withlocalKey(config.getLocalKucunKey()).build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
    }

    //true：已上报
    private boolean tryReportAreaShow(CRRequestConfig config, int bottomOffset, CR_ID pageId, CR_ID posId) {
        // Nothing here marks the report as done, so each caller must stop retrying once this
        // returns true.
        if (isAboutViewVisible(bottomOffset)) {
            reportAreaShow(config, pageId, posId);
            return true;
        }
        return false;
    }

    /**
     * Reports at most once per model: isHadShow makes later calls from the task or the scroll
     * listener return true at once. It is set before posting. A new show sends both the area
     * report and a SHOW statistic.
     */
    final boolean reportShowIfVisible(CRModel model, CRRequestConfig config, int bottomOffset, CR_ID pageId, CR_ID posId) {
        if (model.isHadShow) {
            return true;
        }
        if (isAdVisibleOnScreen(bottomOffset)) {
            model.isHadShow = true;
            reportAreaShow(config, pageId, posId);
            CRController.getInstance().postStatics(model, ACTION.SHOW);
            return true;
        }
        return false;
    }

    private boolean hasFeedAd(){
        if (recommendCRAdapter==null){
            return false;
        }
        return recommendCRAdapter.getCount()>0;
    }

    public void hideAdContainer() {
        adContainer.setVisibility(View.GONE);
    }

}
