/*
 * Binds each TalkModel row of a video feed list: an author header, a video player area and a
 * footer with title, collect, comment and praise counts. Callers set the follow, video and
 * operate-layout listeners, the auto-play id and the BI position first; these fields are read each
 * time a row is bound. convert casts the item and calls bindItem, which wires child click ids,
 * binds the header, configures the NewsVideoView, binds the footer, starts playback when the model
 * is flagged as playing, and reports an exposure event. bindVideo and bindAuthorAndInfo let
 * callers refresh parts of a row that is already bound without a full rebind.
 */
package com.quavolix.news.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.TalkInteractor;
import com.quavolix.news.event.NewsVideoVolumeChangeEvent;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.news_home.model.NewsHomePublisherModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.NumberFormatUtils;
import com.quavolix.news.util.VideoUrlPicker;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.framework.ui.views.RatioRelativeLayout;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频流列表适配器
 */
public class VideoFeedsAdapter extends BaseQuickAdapter {

    private static final String TAG = "VideoFeedsAdapter";
    /**
     * getRatio picks between these two values. RATIO_SQUARE evaluates to 1.0, and setupVideoView
     * compares the computed ratio against it to decide whether the title shows in small-screen
     * mode.
     */
    private static final float RATIO_WIDE = 16 / 9f;
    private static final float RATIO_SQUARE = 3 / 3f;
    /**
     * These listeners are stored here and handed to views only during binding, so a listener set
     * after a row was bound reaches only rows bound later.
     */
    private MyhFollowButton.OnFollowListener followListener;
    private MyhFollowButton.OnFollowResultListener followCallback;
    private BaseVideoView.VideoListener videoListener;
    private VideoOperateLayout.OnShownListener operateListener;

    public void setFollowCallback(MyhFollowButton.OnFollowResultListener followCallback) {
        this.followCallback = followCallback;
    }

    public void setFollowListener(MyhFollowButton.OnFollowListener followListener) {
        this.followListener = followListener;
    }

    public void setVideoListener(BaseVideoView.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setOperateListener(VideoOperateLayout.OnShownListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Every row inflates the same layout. Each element of data must be a TalkModel, because
     * convert casts it without checking.
     */
    public VideoFeedsAdapter(@Nullable List data) {
        super(R.layout.news_adapteritem_video, data);
    }

    /**
     * Re-runs only the auto-play decision for an existing row, so a caller can change
     * custom_should_playing and refresh playback without rebinding the row.
     */
    public void bindVideo(TalkModel item, NewsVideoView videoView) {
        autoPlayVideo(videoView, item);
    }

    /**
     * Refreshes the header and footer and leaves the video untouched. layoutView must contain both
     * the author layout and the information layout.
     */
    public void bindAuthorAndInfo(TalkModel item, View layoutView) {
        bindAuthor(item, layoutView.findViewById(R.id.rl_author_layout));
        bindInformation(item, layoutView.findViewById(R.id.rl_information_layout));
    }

    /**
     * 绑定用户信息
     */
    private void bindAuthor(TalkModel item, View rootView) {
        // The shadow covers the header of every row that is not playing and is hidden on the
        // playing row. Its taps and long presses reach the adapter's listeners through
        // addClickListeners.
        rootView.findViewById(R.id.rl_author_layout_shadow).setVisibility(item.custom_should_playing ? View.GONE : View.VISIBLE);
        // The model is mutated with an empty publisher so that every later publisher field read in
        // this method works without null checks.
        if (item.publisher == null) {
            item.publisher = new NewsHomePublisherModel();
        }
        // 头像
        LoaderImageView iv_author_icon = rootView.findViewById(R.id.iv_author_icon);
        int size = DensityUtil.dpToPx(AppContext.getContext(), 30);
        ImageOptions options = new ImageOptions();
        options.errorResId = size;
        options.placeholderResId = size;
        options.height = R.drawable.news_apk_all_usericon;
        options.width = R.drawable.news_apk_all_usericon;
        String avatar = item.publisher.avatar;
        // The default icon is set before the optional load, so a recycled row shows no stale
        // avatar when the load is skipped. The skip happens when avatar is empty or
        // publisher.error equals 2.
        iv_author_icon.setImageResource(R.drawable.news_apk_all_usericon);
        if (!StringUtil.isEmptyOrNull(avatar) && item.publisher.error != 2) {
            ImageLoader.getInstance().displayImage(AppContext.getContext(), iv_author_icon, item.publisher.avatar, options, null);
        }

        //V标
        LoaderImageView iv_author_vip = rootView.findViewById(R.id.iv_author_vip);
        // The initial icon is always overwritten below: it becomes the AccountAction icon when
        // isShowV is true and is cleared with resource 0 otherwise.
        iv_author_vip.setImageResource(R.drawable.feed_icon_pinpai);
        if (AccountAction.isShowV(item.publisher.userType, item.publisher.isMpVip, item.publisher.isvip)) {
            iv_author_vip.setImageResource(AccountAction.getShowVIconSize12(item.publisher.userType, item.publisher.isMpVip, item.publisher.isvip));
        } else {
            iv_author_vip.setImageResource(0);
        }
        // 名称
        TextView iv_author_name = rootView.findViewById(R.id.iv_author_name);
        iv_author_name.setText(item.publisher.screen_name);
        // 专家标志
        LoaderImageView iv_author_expert = rootView.findViewById(R.id.iv_author_expert);
        ImageOptions expertOption = new ImageOptions();
        expertOption.errorResId = DensityUtil.dpToPx(AppContext.getContext(), 60);
        expertOption.placeholderResId = DensityUtil.dpToPx(AppContext.getContext(), 16);
        // The expert icon is requested on every bind, even when new_expert_icon is empty.
        ImageLoader.getInstance().displayImage(AppContext.getContext(), iv_author_expert, item.publisher.new_expert_icon, expertOption, null);

        // 关注按钮
        MyhFollowButton myhFollowButton = rootView.findViewById(R.id.iv_follow);
        myhFollowButton.setUserId(item.publisher.id);
        myhFollowButton.setUserType(item.publisher.userType);
        // An empty or null isFollow maps to 0. Any other value must be numeric, because
        // Integer.valueOf throws NumberFormatException for text such as "yes".
        int followState = StringUtil.isEmptyOrNull(item.publisher.isFollow) ? 0 : Integer.valueOf(item.publisher.isFollow);
        myhFollowButton.setFollowStatus(NewsFollowStatus.valueOf(followState));
        // The follow button carries the model as its tag, so follow listeners can find which row's
        // publisher was tapped.
        myhFollowButton.setTag(item);
        myhFollowButton.setOnFollowListener(followListener);
        myhFollowButton.setText(item.publisher.isFollow() ? "已关注" : "关注");
        myhFollowButton.setFollowEnabled(false);
        myhFollowButton.setFollowCallback(followCallback);

    }

    /**
     * 绑定视频信息
     */
    private void bindInformation(TalkModel item, View rootView) {
        // 标题
        TextView item_tv_title = rootView.findViewById(R.id.tv_title);
        // Falls back to content when title is empty. content must then be non-null, because the
        // replace call on the next line dereferences it.
        String title = StringUtil.isEmptyOrNull(item.title) ? item.content : item.title;
        // Only CRLF pairs are removed, so a lone "\n" in the text still breaks the line.
        title = title.replace("\r\n", "");
        item_tv_title.setText(title);

        // 收藏
        TextView tv_collect = rootView.findViewById(R.id.tv_collect);
        // Counts of zero or less show as empty text instead of "0". Positive counts are shortened
        // with units by formatCountWithUnit, and the comment and praise counts below follow the
        // same rule.
        if (item.collect_count > 0) {
            tv_collect.setText(NumberFormatUtils.formatCountWithUnit(AppContext.getContext(), item.collect_count));
        } else {
            tv_collect.setText("");
        }
        // Only the value 1 counts as collected; any other value shows the unselected icon and
        // color.
        boolean isCollect = (item.is_favorite == 1);
        tv_collect.setCompoundDrawablesWithIntrinsicBounds(
                isCollect ? R.drawable.news_feeds_video_collect_icon_select : R.drawable.news_feeds_video_collect_icon
                , 0, 0, 0);
        // The color is resolved through SkinManager, so it follows the active skin rather than the
        // raw resource.
        int textColorResID = isCollect ? R.color.news_feeds_adapteritem_collected : R.color.news_feeds_adapteritem_uncollect;
        tv_collect.setTextColor(SkinManager.getInstance().getColor(textColorResID));

        // 评论
        TextView tv_comment = rootView.findViewById(R.id.tv_comment);
        if (item.total_review > 0) {
            tv_comment.setText(NumberFormatUtils.formatCountWithUnit(AppContext.getContext(), item.total_review));
        } else {
            tv_comment.setText("");
        }

        // 点赞
        TextView tv_praise = rootView.findViewById(R.id.tv_praise);
        boolean isPraise = (item.is_praise == 1);
        int praiseLeftRID;
        if (isPraise) {
            // recomm_type 6 uses the "likes" icon set and every other type uses the "love" set, in
            // both the selected and unselected states.
            praiseLeftRID = (item.recomm_type == 6) ? R.drawable.news_feeds_video_likes_icon_select : R.drawable.news_feeds_video_love_icon_select;
        } else {
            praiseLeftRID = (item.recomm_type == 6) ? R.drawable.news_feeds_video_likes_icon : R.drawable.news_feeds_video_love_icon;
        }
        tv_praise.setCompoundDrawablesWithIntrinsicBounds(
                praiseLeftRID
                , 0, 0, 0);

        if (item.praise_num > 0) {
            tv_praise.setText(NumberFormatUtils.formatCountWithUnit(AppContext.getContext(), item.praise_num));
        } else {
            tv_praise.setText("");
        }
        int praiseTextColorRID = isPraise ? R.color.news_feeds_adapteritem_praiseed : R.color.news_feeds_adapteritem_unpraise;
        tv_praise.setTextColor(SkinManager.getInstance().getColor(praiseTextColorRID));

        // Mirrors the header shadow: it is hidden only on the row that is marked as playing.
        rootView.findViewById(R.id.rl_information_layout_shadow).setVisibility(item.custom_should_playing ? View.GONE : View.VISIBLE);


    }


    /**
     * Bridges the adapter's raw Object items to the typed bindItem. Any non-TalkModel item throws
     * ClassCastException here.
     */
    @Override
    public void convert(BaseViewHolder helper, Object itemI) {
        TalkModel item = (TalkModel) itemI;
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, final TalkModel item) {
        // The position is stored on the model and the model on the row view, so click handlers
        // reading the tag can tell which row they belong to.
        item.position = helper.getAdapterPosition();
        helper.itemView.setTag(item);
        final int position = helper.getAdapterPosition();

        // The registered child ids are routed to the base adapter's item child click and
        // long-click listeners.
        addClickListeners(helper);
        // header
        bindAuthor(item, helper.itemView.findViewById(R.id.rl_author_layout));

        // video 视频区域
        NewsVideoView videoView = helper.itemView.findViewById(R.id.rl_video_view);
        videoView.setTag(item);
        RatioRelativeLayout videoLayout = helper.itemView.findViewById(R.id.rl_video_layout);
        // The aspect ratio comes from the model's width and height through getRatio, so landscape
        // videos get 16:9 and all others get 1:1.
        setLayoutRatio(videoLayout, item.width, item.height);
        // 视频阴影层
        TextView tv_video_shadow_layer = helper.itemView.findViewById(R.id.tv_video_shadow_layer);
        // Same playing/not-playing rule as the header and footer shadows. This layer is also
        // registered for clicks and long presses.
        tv_video_shadow_layer.setVisibility(item.custom_should_playing ? View.GONE : View.VISIBLE);

        // Configuration runs before autoPlayVideo so that the cover, player name and listeners are
        // in place before any playback starts.
        setupVideoView(videoView, item, position);
        // footer
        View informationView = helper.itemView.findViewById(R.id.rl_information_layout);
        bindInformation(item, informationView);
        // 播放视频
        autoPlayVideo(videoView, item);
        //曝光
        reportExposure(helper.itemView, item, helper.getAdapterPosition());

    }

    /**
     * Returns without effect when helper is null.
     */
    private void addClickListeners(BaseViewHolder helper) {
        if (helper == null) {
            return;
        }
        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.iv_author_name);
        helper.addOnClickListener(R.id.iv_author_icon);
        helper.addOnClickListener(R.id.tv_praise);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_collect);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_video_shadow_layer);
        helper.addOnClickListener(R.id.rl_author_layout_shadow);
        helper.addOnClickListener(R.id.rl_information_layout_shadow);
        helper.addOnClickListener(R.id.tv_title);

        // Long presses are registered only on the three shadow layers and the video view, not on
        // the text or button children.
        helper.addOnLongClickListener(R.id.tv_video_shadow_layer);
        helper.addOnLongClickListener(R.id.rl_author_layout_shadow);
        helper.addOnLongClickListener(R.id.rl_information_layout_shadow);
        helper.addOnLongClickListener(R.id.rl_video_view);
    }

    /**
     * When this is positive and matches a model id, autoPlayVideo calls playVideo for that model
     * instead of autoPlay. A value of 0 turns the override off.
     */
    private int autoPlayModelId;

    private void setupVideoView(NewsVideoView videoView, TalkModel item, int position) {
        if (item == null || videoView == null) {
            return;
        }

        // The first image is used as the cover, with an empty string when images is null or empty.
        String videoPic = (item.images == null || item.images.isEmpty()) ? "" : (item.images.get(0));
        videoView.setVideoPic(videoPic);
        videoView.setPlayer("video_feeds_player");
        videoView.setBottomProgressHidden(true);
        videoView.allowCompleteNormalScreen(false);
        videoView.setNormalScreen(true);
        videoView.setShowTitleNotFull(false);
        videoView.setVideoId(item.id);
        videoView.setVideoSize(item.sd_size);
        videoView.setReplayMode(false);
        videoView.needCheckWifi(false);
        videoView.setToastWhenNotWifi(false);
        videoView.setShowMobileTip(true);
        // Topic items use cover type 2 and all others use 1.
        videoView.setCoverType(TalkInteractor.isTopic(item) ? 2 : 1);
        videoView.setReferUrl(item.al_source);
        videoView.setReferSource(item.algorithm);
        videoView.setKeyTag(String.valueOf(item.channel));
        videoView.setListPosition(position);
        // videoPosition is a single adapter-wide value set through setVideoPosition, so every
        // bound row gets the same BI position.
        videoView.setBiPosition(videoPosition);
        videoView.setErrorResId(R.string.news_feeds_video_load_error);
        videoView.setPlayer("video_feeds_player");
        videoView.setFullScreenIcons(R.drawable.news_feeds_video_full_btn, R.drawable.news_feeds_video_notfull_btn);
        videoView.setAutoVolume(false);
        videoView.getOperateLayout().setOnShownListener(operateListener);

        addVideoListener(videoView);
        setupFullScreenTitle(videoView);
        setupOperateLayout(videoView);
        hideNormalScreenTitle(videoView);
        VideoOperateLayout operateLayout = videoView.getOperateLayout();
        if (operateLayout != null) {
            // The small-screen title shows only for landscape sizes. For example, 1280x720 gives
            // 16/9 and shows the title, while 720x1280 or 500x500 gives 1.0 and hides it.
            operateLayout.setShowTitleNotFull(getRatio(item.width, item.height) == RATIO_SQUARE ? false : true);
        }
    }

    /**
     * 清除小屏标题背景
     */
    private void hideNormalScreenTitle(NewsVideoView videoView) {
        // Only the background is cleared; the title view itself stays visible when it exists.
        View tempView = videoView.findViewById(R.id.video_normal_screen_title_tv);
        if (tempView != null) {
            tempView.setBackgroundResource(0);
        }
    }

    private void setupFullScreenTitle(final NewsVideoView videoView) {
        if (videoView == null || videoView.getOperateLayout() == null) {
            return;
        }
        // Returns without changes when the operate layout has no full-screen title container.
        View titleLayout = videoView.getOperateLayout().findViewById(R.id.video_full_screen_title_rl);
        if (titleLayout == null) {
            return;
        }
        int padding = com.oblatia.sdk.core.DensityUtil.dpToPx(mContext, 1);
        titleLayout.setPadding(padding, 0, padding, 0);
        titleLayout.setBackgroundResource(0);
        ImageView titleView = (ImageView) titleLayout.findViewById(R.id.video_full_screen_back_imv);
        // The volume icon starts from the audible state at bind time.
        boolean isAudible = videoView.isAudible();
        ImageButton volumeButton = getOrCreateFullscreenButton(titleLayout);
        setVolumeIcon(volumeButton, isAudible);
        if (volumeButton != null) {
            // The click reads the mute state at click time rather than bind time, toggles it, and
            // posts a volume event: Off when the video was audible and is now muted, On otherwise.
            volumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换声音并通知音量变化
                    boolean isAudible = videoView.isAudible();
                    videoView.setMute(!isAudible);
                    EventBus.getDefault().post(new NewsVideoVolumeChangeEvent(isAudible ? NewsVideoVolumeChangeEvent.VolumeOnOff.Off : NewsVideoVolumeChangeEvent.VolumeOnOff.On));
                }
            });
        }
    }

    /**
     * Returns null when the title container is not a RelativeLayout; both callers check for null.
     * The lookup by id lets rebinding reuse the button already added instead of adding another
     * one.
     */
    private ImageButton getOrCreateFullscreenButton(View titleLayout) {
        if (!(titleLayout instanceof RelativeLayout)) {
            return null;
        }
        int fullscreenId = R.id.video_feeds_fullscreen_right_button;
        ImageButton button = (ImageButton) titleLayout.findViewById(fullscreenId);
        if (button == null) {
            RelativeLayout relativeLayout = (RelativeLayout) titleLayout;
            button = new ImageButton(mContext);
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setId(fullscreenId);
            int imgWidth01 = DensityUtil.dpToPx(mContext, 48f);
            int imgHeight01 = DensityUtil.dpToPx(mContext, 48f); // 按钮的宽高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth01, imgHeight01);
            // The button is 48dp square, pinned to the right edge and centered vertically. It is
            // added last, so it draws above earlier children.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // 添加到最上层
            relativeLayout.addView(button, layoutParams);
        }
        button.setBackgroundResource(0);
        return button;
    }

    /**
     * Despite the parameter name, true selects the voiced icon and false the mute icon; the caller
     * passes the audible state.
     */
    private void setVolumeIcon(ImageButton volumeButton, boolean isMuted) {
        if (volumeButton == null) {
            return;
        }
        int drawableId = isMuted ? R.drawable.news_feeds_video_voiced_btn : R.drawable.news_feeds_video_mute_btn;
        volumeButton.setImageResource(drawableId);
    }

    private void setupOperateLayout(NewsVideoView videoView) {
        if (videoView == null) {
            return;
        }
        // The overlay takes the skin's shadow color, the seek bar loses its own background, and
        // both time labels are set to 12sp.
        videoView.getOperateLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.news_feeds_video_shadow_layer));
        View seekLinearLayout = videoView.findViewById(R.id.video_operate_seek_ll);
        if (seekLinearLayout != null) {
            seekLinearLayout.setBackgroundResource(0);
        }
        TextView videOperateCurTimeTv = (TextView) videoView.findViewById(R.id.video_operate_cur_time_tv);
        if (videOperateCurTimeTv != null) {
            videOperateCurTimeTv.setTextSize(12);
        }
        TextView videOperateTotalTimeTv = (TextView) videoView.findViewById(R.id.video_operate_total_time_tv);
        if (videOperateTotalTimeTv != null) {
            videOperateTotalTimeTv.setTextSize(12);
        }
        videoView.switchToNormalIcon();
    }

    /**
     * 设置播放模块布局比例
     */
    private void setLayoutRatio(RatioRelativeLayout videoLayout, int width, int height) {
        if (videoLayout == null) {
            return;
        }
        videoLayout.setRatio(getRatio(width, height));
    }

    /**
     * Does nothing when no video listener is set, so rows bound before setVideoListener get no
     * listener.
     */
    private void addVideoListener(NewsVideoView videoView) {
        if (videoListener == null) {
            return;
        }
        videoView.addOnVideoListener(videoListener);
    }


    /**
     * VideoUrlPicker chooses among the nd, sd and hd URLs. Playback starts only when the model is
     * flagged as playing and a URL exists. The same-URL check keeps a rebind from restarting a
     * video that is already playing. Otherwise the method only logs and does not stop playback.
     */
    public void autoPlayVideo(NewsVideoView videoView, TalkModel item) {
        String play_url = VideoUrlPicker.pick(item.nd_url, item.sd_url, item.hd_url, null);
        if (item.custom_should_playing && !StringUtil.isEmptyOrNull(play_url)) {
            boolean isPlaying = play_url.equals(videoView.getSourceUrl()) && videoView.isPlaying();
            LogUtil.d(TAG, "autoPlayVideo model.id=" + item.id + ",custom_should_playing=true" + ",isPlaying=" + isPlaying + ",url=" + play_url);
            if (!isPlaying) {
                videoView.setPlaySource(play_url);
                // Example: with autoPlayModelId set to 42, the model with id 42 calls playVideo,
                // while any other flagged model goes through autoPlay.
                if (autoPlayModelId > 0 && item.id == autoPlayModelId) {
                    videoView.playVideo();
                } else {
                    videoView.autoPlay();
                }
            }
        } else {
            LogUtil.d(TAG, "autoPlayVideo model.id=" + item.id + ",custom_should_playing=false" + ",isPlaying=" + videoView.isPlaying() + ",hd_url=" + item.hd_url);
        }

    }

    /**
     * The value is applied through setBiPosition to each row bound after this call.
     */
    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    private int videoPosition;

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    private String sourceTag;

    public void setAutoPlayModelId(int autoPlayModelId) {
        this.autoPlayModelId = autoPlayModelId;
    }

    /**
     * Any exception during the exposure setup is caught and printed, so a reporting failure never
     * interrupts row binding.
     */
    private void reportExposure(View itemView, final TalkModel item, final int position) {
        try {
            // Converts the 0-based adapter position to the 1-based topOffset; the first row
            // reports 1.
            final int _position = position + 1;
            Activity activity;
            // Uses the adapter's context when it is an Activity and otherwise the foreground
            // activity. If neither is available, no event is tracked.
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            } else {
                activity = ActivityWatcherHub.getInstance().getSessionWatcher().getForegroundWatcher();
            }
            if (activity == null) {
                LogUtil.e(TAG, "wuhen listener activity is null");
                return;
            }
            // Example: recomm_type 3 with id 15 gives "news_home_3_15". recomm_type 100 always
            // becomes "news_home_lastread_0".
            String pageName = "news_home_" + item.recomm_type + "_" + item.id;
            if (item.recomm_type == 100) { // 上次读到这里
                pageName = "news_home_lastread_0";
            }
            Map extraData = new HashMap<>();
            // For a non-zero id, bi_uri takes precedence over redirect_url. When the chosen URL is
            // non-empty, its parsed parameters replace the map entirely; otherwise only news_id
            // and recomm_type are sent.
            if (item.id != 0) {
                String redirectUrl;
                if (StringUtil.isEmptyOrNull(item.bi_uri)) {
                    redirectUrl = item.redirect_url;
                } else {
                    redirectUrl = item.bi_uri;
                }
                if (StringUtils.isEmpty(redirectUrl)) {
                    extraData.put("news_id", item.id);
                    extraData.put("recomm_type", item.recomm_type);
                } else {
                    extraData = BiUtil.parseParams(redirectUrl);
                }

            } else {
                // For a zero id, the data comes from the expose URL of bi_redirect_url. If
                // bi_redirect_url is null, the map stays empty and the page name is unchanged.
                if (null != item.bi_redirect_url) {
                    String exposeUrl = item.bi_redirect_url.getExpose();
                    if (StringUtils.isEmpty(exposeUrl)) {
                        extraData.put("news_id", item.id);
                        extraData.put("recomm_type", item.recomm_type);
                    } else {
                        extraData = BiUtil.parseParams(exposeUrl);
                        // A card_id in the parsed parameters replaces the id in the page name. For
                        // example, recomm_type 7 with card_id 9 gives "news_home_7_9".
                        if (extraData.containsKey("card_id")) {
                            Object card_id = extraData.get("card_id");
                            pageName = "news_home_" + item.recomm_type + "_" + card_id;
                        }
                    }
                }
            }
            // The callback never skips an exposure, and its onExposed hook does nothing, so every
            // bound item is tracked with the page name and data built above.
            QuavolixBiAgent.trackEvent(itemView, QuavolixBiConfig.builder().activity(activity).
                    pageName(pageName).topOffset(_position).extraData(extraData)
                    .listener(
                            new ExposureCallback() {
                                @Override
                                public boolean shouldSkipExposure(String pageName, QuavolixBiEntity entity) {
                                    return false;
                                }

                                @Override
                                public void onExposed(boolean b, String s, QuavolixBiEntity quavolixBiEntity) {
                                    // Exposure is only reported; no page is opened here.
                                }
                            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only strictly wider sizes get 16/9. Equal dimensions, including 0x0 for models without size
     * data, give 1.0.
     */
    private float getRatio(int width, int height) {
        return width > height ? RATIO_WIDE : RATIO_SQUARE;
    }
}
