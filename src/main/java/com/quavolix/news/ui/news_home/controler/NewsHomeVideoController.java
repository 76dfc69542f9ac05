/*
 * Binds one video card of a news feed to its view holder and wires the card's actions: sharing,
 * favoriting, copying the link, reporting and dislike. bindVideoItem is the entry point. It picks
 * the web video view when the model has an h5 player URL and the native video view otherwise, and
 * fills in that view's data and size. It also tags the item view with the view to auto-play and
 * sets the divider, countdown and ad views. Listeners and player callbacks made here keep the
 * activity, model and listener, and later call showActionMenu, openActionMenu, toggleFavorite or
 * directShare; actions that need a user pass checkLoginOrJump first.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.news.R;
import com.quavolix.news.callback.FeedsCallback;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.quavolix.news.ui.news_home.dialog.ShareDialog;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NumberFormatUtils;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 精选页视频处理类
 */
public class NewsHomeVideoController {


    /**
     * Set once in the constructor to 200 dp converted to pixels with the application context.
     */
    int cardWidth = 0;

    /**
     * Lazy holder: the JVM initializes this class once, on the first getInstance call, so every
     * later call returns that same instance.
     */
    private static class InstanceHolder {
        public static final NewsHomeVideoController instance = new NewsHomeVideoController();
    }

    public static NewsHomeVideoController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Needs AppContext.getContext() to be ready before the first getInstance call, since the dp
     * conversion uses it.
     */
    public NewsHomeVideoController() {
        cardWidth = DensityUtil.dpToPx(AppContext.getContext(), 200.0F);
    }

    /**
     * A user counts as logged in only when the stored user id is above zero; zero or a negative id
     * counts as logged out.
     */
    public boolean isLoggedIn(Context context) {
        return UserManager.getInstance().getUserId(context) > 0;
    }

    /**
     * Login gate: when logged out it shows a toast, opens the login screen and returns false, and
     * callers return at once on false.
     */
    public boolean checkLoginOrJump(Context context) {
        if (!isLoggedIn(context)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.login_if_youwant_something));
            ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2LoginActivity(context, false);
            return false;
        }
        return true;
    }



    /**
     * Entry point for each video card; type 4 shows the review count, hides the divider and lets
     * playback show the share layout. The whole body is in one try/catch, so an exception only
     * prints its stack trace, and the steps after the failing one are skipped for that card.
     */
    public void bindVideoItem(final int type, final String fragmentTag, final Activity activity, BaseNewsHomeAdapter adapter, final BaseNewsHomeAdapter.ViewHolder holder, final TalkModel model, final int position, final int listPosition, int shareSize, final NewsHomeActionListener listener) {
        try {
            bindSourceName(activity, holder, model,adapter.circleMode);
            bindShareButtons(activity, holder, model);
            // Both branches set both views, so a reused holder never keeps the review count of an
            // earlier item; a negative total_review hides it even for type 4.
            if (model.total_review >= 0 && type == 4) {
                holder.reviewCountView.setText(StringUtil.toCountString(model.total_review));
                holder.reviewCountView.setVisibility(View.VISIBLE);
                holder.reviewIcon.setVisibility(View.VISIBLE);
            } else {
                holder.reviewIcon.setVisibility(View.GONE);
                holder.reviewCountView.setVisibility(View.GONE);
            }
            holder.footerView.setVisibility(View.GONE);
            // Hook for subclasses; it is empty here.
            onBindVideoExtra(activity, position, holder, model, listener);

            //为view加上位置
            holder.nativeVideoView.setTag(R.id.auto_play_position_tag_id, position);

            // The player name is set only when the home fragment and its auto-play helper exist;
            // otherwise the native view keeps whatever player it had.
            if (adapter.getHomeFragment() != null && adapter.getHomeFragment().getAutoPlayHelper() != null) {
                holder.nativeVideoView.setPlayer(adapter.getHomeFragment().getAutoPlayHelper().getPlayerName());
            }

            //为view加上位置
            holder.webVideoView.setTag(R.id.auto_play_position_tag_id, position);
            // The item view is tagged with the view auto-play should drive: the native view when
            // the URL is empty, the web view otherwise, matching the choice made below.
            final String url = model.h5_player_url;
            boolean isEmpty = TextUtils.isEmpty(url);
            if (isEmpty) {
                holder.itemView.setTag(R.id.auto_play_video_view_tag_id, holder.nativeVideoView);
            } else {
                holder.itemView.setTag(R.id.auto_play_video_view_tag_id, holder.webVideoView);
            }

            holder.nativeVideoView.setListPosition(listPosition);
            holder.nativeVideoView.setKeyTag(fragmentTag);
            // The share button on the native view opens the menu with isDetail true, which changes
            // the event name logged for shares; the menu button goes through openActionMenu
            // instead, which checks login first.
            holder.nativeVideoView.setOnShareClickListener(new ShareClickListener(this, activity, model, listener));
            holder.menuButton.setOnClickListener(new ActionMenuClickListener(this, activity, model, listener));
            // Only the web view's layout is resized, to the adapter's screen width and video
            // height.
            setVideoLayoutSize(holder, adapter.screenWidth, adapter.videoHeight);
            if (!StringUtils.isEmpty(url)) {
                holder.webVideoView.setVisibility(View.VISIBLE);
                holder.nativeVideoView.setVisibility(View.GONE);
                bindWebVideo(type, fragmentTag, activity, adapter, holder, model, position);
                // The play index and the talk listener are set after bindWebVideo, which binds the
                // model into the web view first.
                holder.webVideoView.setPlayIndex(listPosition);
                bindWebVideoListener(holder.webVideoView, activity, listener);
            } else {
                holder.webVideoView.setVisibility(View.GONE);
                holder.nativeVideoView.setVisibility(View.VISIBLE);
                // Native binding runs only when there is at least one image, since bindNativeVideo
                // reads images.get(0); with no image the native view is shown without new video
                // data.
                if (model.images.size() > 0) {
                    bindNativeVideo(activity, type, adapter, holder, model, position);
                }
                if (StringUtils.isEmpty(model.recommed_icon)) {
                    holder.recommendIcon.setVisibility(View.GONE);
                } else {
                    holder.recommendIcon.setVisibility(View.VISIBLE);
                    ImageOptions options = new ImageOptions();
                    options.fadeDuration = 0;
                    options.placeholderColor = R.color.black_f;
                    // The icon height is fixed to shareSize and the width keeps the aspect ratio
                    // read from the icon URL; with no size data it is a shareSize square.
                    int[] data = UrlParamUtils.getImageSize(model.recommed_icon);
                    int width = shareSize;
                    int height = shareSize;
                    if (data != null && data.length > 1) {
                        width = data[0];
                        height = data[1];
                        // Multiplying before dividing keeps integer precision: a 120 x 40 icon
                        // with shareSize 30 gives 120 * 30 / 40 = 90, so the icon is 90 x 30.
                        width = width * shareSize / height;
                    }
                    options.width = width;
                    options.height = shareSize;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.recommendIcon.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = shareSize;
                    ImageLoaderUtils.displayImage(activity, holder.recommendIcon, model.recommed_icon, options, null);
                }
            }
            // No divider in the video-feeds tab or for type 4; elsewhere it depends on the next
            // item in the list.
            if ("NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(fragmentTag) || type == 4) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                int newPosition = listPosition + 1;
                // A next item of recomm_type 100, or of recomm_type 12 with attr_type 4, hides
                // this card's divider; any other next item shows it.
                if (newPosition < adapter.getCount()) {
                    TalkModel talkModel = adapter.talkModels.get(newPosition);
                    if (talkModel.recomm_type == 100 || (talkModel.recomm_type == 12 && talkModel.attr_type == 4)) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                } else if (listPosition == adapter.getCount() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }

            // The same fragment tag picks the countdown's ad ids: the TAB_VIDEO pair in the
            // video-feeds tab and the HOME pair elsewhere; with no countdown view this step is
            // skipped.
            boolean isNeedCountDown = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(fragmentTag);
            CRVideoCountDownView countDownView = holder.nativeVideoView.getCountDownView();
            if (countDownView != null) {
                countDownView.setNewsId(model.id);
                if (isNeedCountDown) {
                    countDownView.setAdIdAndPos(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_COUNT_DOWN);
                } else {
                    countDownView.setAdIdAndPos(CR_ID.HOME, CR_ID.HOME_VIDEO_TAB_COUNT_DOWN);
                }
            }
            // Starting state for every card; for type 4 the onPlay callback from
            // createPlaybackController swaps these two layouts. INVISIBLE keeps the share layout's
            // space in the row.
            holder.countDownLayout.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);

            // The publisher id is passed to the ad view as its category, together with the channel
            // and the post id.
            int channel = model.channel;
            int adCategory = model.publisher.id;
            int postId = model.id;
            if (holder.adView != null) {
                holder.adView.initParams(adCategory, channel, postId, 4, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both buttons are looked up inside shareLayout, and each click builds its share info at click
     * time, from the model's state at that moment.
     */
    private void bindShareButtons(final Activity activity, BaseNewsHomeAdapter.ViewHolder holder, final TalkModel model) {
        ImageView wechatCircle = (ImageView) holder.shareLayout.findViewById(R.id.iv_wechat_circle);
        ImageView wechatFriend = (ImageView) holder.shareLayout.findViewById(R.id.iv_wechat);

        wechatCircle.setOnClickListener(new WechatCircleClickListener(this,activity,model));
        wechatFriend.setOnClickListener(new WechatFriendClickListener(this,activity,model));
    }

    /**
     * When the web view reports a talk start, the action menu opens after the login gate; when it
     * reports a talk stop, the favorite state toggles.
     */
    private void bindWebVideoListener(NewsHomeWebVideoView webVideoView, final Activity activity, final NewsHomeActionListener listener) {
        webVideoView.setTalkListener(new NewsHomeWebVideoView.TalkStateListener() {
            @Override
            public void onTalkStart(TalkModel model) {
                openActionMenu(activity, model, listener);
            }

            @Override
            public void onTalkStop(TalkModel model) {
                toggleFavorite(activity, model, listener);
            }
        });
    }

    /**
     * Login gate first, then the menu with isDetail false.
     */
    final void openActionMenu(Activity activity, TalkModel model, NewsHomeActionListener listener) {
        if (!checkLoginOrJump(activity.getApplicationContext())) {
            return;
        }
        showActionMenu(activity, model, false, listener);
    }

    /**
     * 设置video大小
     */
    protected void setVideoLayoutSize(BaseNewsHomeAdapter.ViewHolder holder, int desWidth, int desHeight) {
        // The cast needs the web view's parent to be a RelativeLayout; requestLayout makes the new
        // width and height take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.webVideoView.getLayoutParams();
        layoutParams.width = desWidth;
        layoutParams.height = desHeight;
        holder.webVideoView.requestLayout();
    }

    /**
     * The action list is built from is_favorite, and the share info is built once, when the menu
     * opens. The dialog appears only when the list is not empty; share targets go to the
     * ShareChooser and other actions go to the ActionListener.
     */
    public void showActionMenu(final Activity activity, final TalkModel model, final boolean isDetail, final NewsHomeActionListener listener) {
        List<NewsHomeAction> actions = NewsHomeShareHelper.getInstance().getActions(model.is_favorite);
        final BaseShareInfo shareInfo = NewsHomeShareHelper.getInstance().buildShareInfo(model);

        if (actions != null && actions.size() > 0) {
            ShareDialog shareDialog = new ShareDialog(activity, actions, shareInfo, new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo info) {
                    // The label stays empty for share types not listed here, and then no statistic
                    // is logged; the info is returned unchanged.
                    String type = "";
                    switch (shareType) {
                        case WX_FRIENDS:
                            type = "微信好友";
                            break;
                        case WX_CIRCLES:
                            type = "朋友圈";
                            break;
                        case QQ_FRIENDS:
                            type = "qq好友";
                            break;
                        case QQ_ZONE:
                            type = "qq空间";
                            break;
                        case SINA:
                            type = "新浪微博";
                            break;
                        // Sharing to the user's own feed needs a circle nickname. With one, a
                        // ToolsTipModel is built from the share info and the first image, or an
                        // empty string when there are no images; without one, a toast shows and
                        // the nickname screen opens.
                        case SHARE_TALK:
                            type = "我的动态";
                            if (!StringUtils.isEmpty(UserManager.getInstance().getUserCircleNickName(activity))) {
                                String image = (model.images == null || model.images.isEmpty()) ? "" : model.images.get(0);
                                ToolsTipModel circeModel = new ToolsTipModel();
                                circeModel.title = shareInfo.getTitle();
                                circeModel.summary = shareInfo.getContent();
                                circeModel.image = image;
                                circeModel.url = shareInfo.getUrl();
                                circeModel.id = model.id;
                                circeModel.news_type = model.news_type;
                                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2ShareMyTalkActivity(AppContext.getContext(), circeModel, 13);
                            } else {
                                ToastUtils.showToastRes(activity, R.string.should_have_nickname);
                                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2NickNameActivity(activity);
                            }
                            break;
                    }

                    if (!StringUtils.isEmpty(type)) {
                        // The event name depends on isDetail, so shares from the video's own share
                        // button and from the menu are counted apart.
                        EventLogger.getInstance().recordStatistic(activity, isDetail ? "spjs-fx" : "home-xqfx", EventLogger.CODE_EVENT_WITH_LABEL, type);
                    }
                    return info;

                }
            }, new ShareDialog.ActionListener() {
                @Override
                public void onActionSelected(NewsHomeAction action) {
                    // The trace is logged before the action runs, so a REPORT is recorded even
                    // when the login gate then sends the user to log in.
                    String traceString = action.getTraceString();
                    if (!StringUtils.isEmpty(traceString)) {
                        EventLogger.getInstance().recordStatistic(activity, traceString, EventLogger.CODE_EVENT, null);
                    }
                    switch (action) {
                        case COPY_URL:
                            copyToClipboard(activity, model.url);
                            break;
                        case COLLECT:
                        case NOT_COLLECT:
                            toggleFavorite(activity, model, listener);
                            break;
                        case REPORT:
                            if (!checkLoginOrJump(activity.getApplicationContext())) {
                                return;
                            }
                            NewsActionHelper.getInstance().reportNews(activity.getApplicationContext(), model.id);
                            break;
                        // Dislike is passed on to the listener with 0, and only when a listener
                        // was given.
                        case NO_LIKE:
                            if (listener != null) {
                                listener.onDislike(0);
                            }
                            break;
                    }
                }
            });
            shareDialog.show();
        }
    }

    /**
     * Requests the opposite of the current state: is_favorite 0 asks to collect, and any other
     * value asks to uncollect.
     */
    public void toggleFavorite(Activity activity, final TalkModel model, final NewsHomeActionListener listener) {
        if (!checkLoginOrJump(activity.getApplicationContext())) {
            return;
        }
        NewsActionHelper.getInstance().collectNewsWithCallback(activity, model.id, model.is_favorite == 0, "", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // On result, is_favorite flips between 0 and 1 and the new value goes to the
                // listener; a stored 2, for example, becomes 0.
                if (model.is_favorite == 0) {
                    model.is_favorite = 1;
                } else {
                    model.is_favorite = 0;
                }
                if (listener != null) {
                    listener.onFavoriteChanged(model.is_favorite);
                }
            }
        });
    }

    /**
     * The toast text depends on whether the copy succeeded.
     */
    public void copyToClipboard(Activity activity, String url) {
        boolean copy = StringUtils.copyToClipboard(activity.getApplicationContext(), url);
        if (copy) {
            ToastUtils.showToastRes(activity.getApplicationContext(), R.string.copy_click_board_success);
        } else {
            ToastUtils.showToastRes(activity.getApplicationContext(), R.string.copy_click_board_fail);
        }
    }

    /**
     * Empty hook that subclasses can override to bind extra views after the common ones.
     */
    protected void onBindVideoExtra(Activity activity, int position, BaseNewsHomeAdapter.ViewHolder holder, TalkModel model, NewsHomeActionListener listener) {
    }

    /**
     * classifyId is stored on the model before binding and also becomes the type given to
     * createPlaybackController.
     */
    protected void bindWebVideo(int classifyId, final String tag, Context context, BaseNewsHomeAdapter adapter,
                                BaseNewsHomeAdapter.ViewHolder holder, TalkModel model, int position) {
        final VideoViewInfo bbVideoViewInfo = new VideoViewInfo(model.images.get(0),
                model.sd_url, model.hd_url, model.title, "", model.video_time);
        bbVideoViewInfo.totalSizeStr = model.sd_size;
        // A size such as "12.5M" becomes "12.5" and then 12.5; a value that does not parse throws
        // NumberFormatException, which bindVideoItem's catch absorbs.
        String sdSize = model.sd_size.replace("M", "");
        float size = Float.parseFloat(sdSize);
        VideoViewSetInfo setInfo = new VideoViewSetInfo(true, false, true,
                false, false, adapter.screenWidth, adapter.videoHeight);
        model.classify_id = classifyId;
        holder.webVideoView.bind(tag,  position, model,bbVideoViewInfo, setInfo, holder);
        // The view count is shown only when the device does not hide it and the count is not zero;
        // otherwise "0" is passed with the duration.
        if(!DeviceUtil.shouldHideViewTimes(context)&& model.view_times!=0) {
            holder.webVideoView.setTimeText(model.video_time, NumberFormatUtils.formatCountWithUnit(context, model.view_times));
        }else {
            holder.webVideoView.setTimeText(model.video_time, "0");
        }
        // On play, the bridge of the player bound under JCMediaManager.TAG_PLAYER_INSTANCE is
        // reset and any error is only printed; a click reports the play to NewsHomeController when
        // a tag was given.
        holder.webVideoView.setPlayListener(new NewsHomeWebVideoView.OnVideoEventListener() {
            @Override
            public void onVideoPlay(NewsHomeWebVideoView webView,TalkModel talkModel) {

                try{
                    QuavolixPlayer quavolixPlayer = QuavolixPlayerEngine.Instance().bindPlayer(JCMediaManager.TAG_PLAYER_INSTANCE);
                    if(quavolixPlayer!=null && quavolixPlayer.getQuavolixBridge()!=null) {
                        quavolixPlayer.getQuavolixBridge().reset();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoClick() {
                if (tag != null) {
                    NewsHomeController.getInstance().onTalkPlayed(model);
                }
            }
        });
        // Visible offsets: 35 dp and 69 dp in pixels, and a width of screen width minus 50 dp, so
        // a 1080 px screen with 150 px of padding gives 930.
        int height = DensityUtil.dpToPx(context, 69.0F);
        int padding = DensityUtil.dpToPx(context, 50.0F);
        int width = DensityUtil.getScreenWidth(context) - padding;

        // The scroll listener is registered with the adapter under the model id, so list scrolls
        // reach this web view.
        adapter.addListViewListener(model.id, holder.webVideoView.createScrollListener(adapter.talkListView));
        holder.webVideoView.setVisibleOffsets(DensityUtil.dpToPx(context, 35.0F), height, width);
        holder.webVideoView.setPlaybackController(createPlaybackController(classifyId, holder));

    }

    /**
     * Copies the model's fields into the native view. The mobile hint shows only when is_favorite
     * is 1, and the native view's own collect result is written back into the model.
     */
    protected void bindNativeVideo(Context context, int type, BaseNewsHomeAdapter adapter,
                                   BaseNewsHomeAdapter.ViewHolder holder, TalkModel model, int position) {
        final VideoViewInfo bbVideoViewInfo = new VideoViewInfo(model.images.get(0),
                model.sd_url, model.hd_url, model.title, "", model.video_time);
        bbVideoViewInfo.totalSizeStr = model.sd_size;
        String sdSize = model.sd_size.replace("M", "");
        float size = Float.parseFloat(sdSize);
        holder.nativeVideoView.setMobileHintVisible(model.is_favorite == 1);
        holder.nativeVideoView.setVideoId(model.id);
        holder.nativeVideoView.setFromType(model.channel);
        holder.nativeVideoView.setReferSource(model.algorithm);
        holder.nativeVideoView.setReferUrl(model.al_source);
        holder.nativeVideoView.setResultListener(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The result must be a Boolean: a null would throw on unboxing and any other type
                // would throw ClassCastException.
                boolean isCollected = (boolean) o;
                if (isCollected) {
                    model.is_favorite = 1;
                } else {
                    model.is_favorite = 0;
                }
            }
        });
        holder.nativeVideoView.setEventLabel(adapter.categoryName);
        holder.nativeVideoView.setChannelId(adapter.getCategoryId());
        holder.nativeVideoView.setNewsId(model.redirect_url);
        holder.nativeVideoView.setPlaySource(model.sd_url);
        holder.nativeVideoView.setVideoSize(model.sd_size);
        holder.nativeVideoView.setVideoPic(model.images.get(0));
        if(!DeviceUtil.shouldHideViewTimes(context)&&model.view_times!=0) {
            holder.nativeVideoView.setTotalTimeText(model.video_time, NumberFormatUtils.formatCountWithUnit(context, model.view_times));
        }else{
            holder.nativeVideoView.setTotalTimeText(model.video_time, "0");
        }
        holder.nativeVideoView.setTitle(model.title);
        // The callback's type is the card type here, while bindWebVideo passes its classifyId.
        holder.nativeVideoView.setFeedsCallback(createPlaybackController(type, holder));

    }

    /**
     * onPlay shows the share layout in place of the countdown only for type 4 and restores the
     * starting layout for other types; onInit and onStop do nothing.
     */
    private FeedsCallback createPlaybackController(final int type, final BaseNewsHomeAdapter.ViewHolder holder) {
        FeedsCallback playbackController = new FeedsCallback() {

            @Override
            public void onPlay() {
                if (type == 4) {
                    holder.countDownLayout.setVisibility(View.INVISIBLE);
                    holder.shareLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.countDownLayout.setVisibility(View.VISIBLE);
                    holder.shareLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onInit() {

            }

            @Override
            public void onStop() {

            }


        };
        return playbackController;
    }

    /**
     * recomm_type 6 always shows the publisher name; other items show circle_name when circleMode
     * is 1 and the publisher name otherwise, with an empty string when there is no publisher.
     */
    private void bindSourceName(Activity activity, BaseNewsHomeAdapter.ViewHolder holder, TalkModel model,int circleMode) {
        String sourceName;
        if (model.recomm_type == 6) {
            sourceName = model.publisher == null ? "" : model.publisher.screen_name;
        } else {
            if(circleMode == 1){
                sourceName = model.circle_name;
            }else{
                sourceName = model.publisher == null ? "" : model.publisher.screen_name;
            }

        }

        holder.sourceNameView.setText(sourceName);

        // attr_type 5 puts a drawable at the text's end; other types clear all four drawables, so
        // a reused holder does not keep it.
        if (model.attr_type == 5) {
            holder.sourceNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
        } else {
            holder.sourceNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Logs a fixed event, builds the share info when clicked, and shares straight to WX_CIRCLES
     * with no share listener.
     */
    class WechatCircleClickListener implements View.OnClickListener {
            final Activity activity;
            final TalkModel model;
            final NewsHomeVideoController controller;

            WechatCircleClickListener(NewsHomeVideoController controller, Activity activity, TalkModel model) {
                this.controller = controller;
                this.activity = activity;
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                EventLogger.getInstance().recordEvent(activity,"sp_hd",-333,"分享到朋友圈");
                BaseShareInfo shareInfo = NewsHomeShareHelper.getInstance().buildShareInfo(model);
                directShare(activity, ShareType.WX_CIRCLES, shareInfo, null);
            }
        }


        /**
         * Same flow as the WX_CIRCLES listener, but shares to WX_FRIENDS with its own event label.
         */
        class WechatFriendClickListener implements View.OnClickListener {
            final Activity activity;
            final TalkModel model;
            final NewsHomeVideoController controller;

            WechatFriendClickListener(NewsHomeVideoController controller, Activity activity, TalkModel model) {
                this.controller = controller;
                this.activity = activity;
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                EventLogger.getInstance().recordEvent(activity,"sp_hd",-333,"分享给朋友");
                BaseShareInfo shareInfo = NewsHomeShareHelper.getInstance().buildShareInfo(model);
                directShare(activity, ShareType.WX_FRIENDS, shareInfo, null);
            }
        }

    /**
     * The service is prepared with the activity before the share task is made, and a listener is
     * attached only when one is given; both callers here pass null.
     */
    private void directShare(final Activity activity, final ShareType shareType, final BaseShareInfo shareInfo, final ShareListener shareListener) {
        final SocialService socialService = SocialService.getInstance();
        socialService.prepare(activity);
        DirectShareTask task = socialService.directShare(activity, shareType, shareInfo);
        if (shareListener != null) {
            task.setShareListener(shareListener);
        }
    }

    /**
     * Opens the menu with isDetail true and no login gate.
     */
    class ShareClickListener implements View.OnClickListener {
        final Activity activity;
        final TalkModel model;
        final NewsHomeVideoController controller;
        final NewsHomeActionListener listener;

        ShareClickListener(NewsHomeVideoController controller, Activity activity, TalkModel model, NewsHomeActionListener listener) {
            this.controller = controller;
            this.activity = activity;
            this.model = model;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            controller.showActionMenu(activity, model, true, listener);
        }
    }

    /**
     * Opens the menu through openActionMenu, so the login gate runs first and isDetail is false.
     */
    class ActionMenuClickListener implements View.OnClickListener {

        final Activity activity;
        final TalkModel model;
        final NewsHomeVideoController controller;
        final NewsHomeActionListener listener;

        ActionMenuClickListener(NewsHomeVideoController controller, Activity activity, TalkModel model, NewsHomeActionListener listener) {
            this.controller = controller;
            this.activity = activity;
            this.model = model;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            controller.openActionMenu(activity, model, listener);
        }
    }

}
