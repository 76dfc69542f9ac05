/*
 * Binds one news-home video row: the title, the comment count, a native or H5 player, the
 * recommend badge, the spacer below the row, the CR ad countdown, and the share and comment click
 * handlers. convert builds a ViewHolder and calls bindItem, which reports the position to the
 * listener and passes everything on to bindVideoItem. Each bind installs new listener objects that
 * capture the current model and position, so a recycled row acts on its new data. Share taps reach
 * directShare, which routes the SocialService prepare step through AspectjUtil before it starts
 * the share.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.adapter.base.VideoDelegate;
import com.quavolix.news.ui.news_home.listener.NewsHomeActionListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Binding reads fields inherited from VideoDelegate, such as context, listener, listAdapter,
 * screenWidth, videoHeight, recommendIconWidth and bottomContentType.
 */
public class NewsHomeVideoDelegate extends VideoDelegate {

    public NewsHomeVideoDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_news_home_tab_video_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final TalkModel model) {
        // A new ViewHolder is built on every bind; it reuses the ad container already added to the
        // row, if any.
        final ViewHolder viewHolder = new ViewHolder(holder.itemView);
        // getLayoutPosition serves both as the play position and as this row's index in the
        // adapter data. bindVideoItem also uses that index to inspect the following row.
        bindItem(getTabName(), viewHolder, model, holder.getLayoutPosition());
    }

    @Override
    public void onItemEvent(BaseViewHolder holder, int itemPosition) {

    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Nothing is bound while context is null. Otherwise the position passes through
     * onPositionChanged and comes back unchanged, so the play position and the list position are
     * the same value.
     */
    protected void bindItem(final String keyTag, final ViewHolder viewHolder, final TalkModel model, final int position) {
        if (context == null) {
            return;
        }
        bindVideoItem(getSceneType(), keyTag, getActivity(), listAdapter, viewHolder, model, onPositionChanged(position), position, recommendIconWidth, new NewsHomeActionListener() {
            @Override
            public void onSelected(Object o) {
                // The listener must pass an Integer play position here; any other type fails this
                // cast.
                int playPosition = (Integer) o;
                onItemChanged(model, playPosition);
            }

            @Override
            public void onDislike(Object o) {
                // A dislike is forwarded as a child click on the share icon, using the position
                // captured at bind time.
                NewsHomeVideoDelegate.this.onChildClick(viewHolder.shareIcon, model, position);
            }
        });
        //评论
        viewHolder.commentIcon.setOnClickListener(new CommentClickListener(this, viewHolder, model, position));
    }

    /**
     * Notifies the listener of the position when one is set, and returns the position unchanged.
     */
    public int onPositionChanged(int position) {
        if (listener != null) {
            listener.getPosition(position);
        }
        return position;
    }

    /**
     * The whole body runs inside one try block. Any exception is printed and the remaining steps
     * are skipped, so the row is left only partly bound.
     */
    public void bindVideoItem(int sceneType, final String keyTag, final Activity activity, NewsListBaseAdapter adapter, ViewHolder viewHolder, TalkModel model, int playPosition, int position, int recommendIconWidth, final NewsHomeActionListener action) {
        try {
            bindTitle(activity, viewHolder, model, bottomContentType);
            bindWechatShare(activity, viewHolder, model);
            // The comment count and icon appear only in scene type 4 with a non-negative count.
            // Both are hidden explicitly otherwise, so a recycled row does not keep them.
            if (model.total_review >= 0 && sceneType == 4) { // 视频下的评论要展示出来
                viewHolder.commentCount.setText(StringUtil.formatTenThousand(model.total_review));
                viewHolder.commentCount.setVisibility(View.VISIBLE);
                viewHolder.commentIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commentIcon.setVisibility(View.GONE);
                viewHolder.commentCount.setVisibility(View.GONE);
            }
            viewHolder.playTime.setVisibility(View.GONE);
            // Both players carry the play position under the same tag, because only one of them
            // becomes the row's auto-play view below.
            viewHolder.videoView.setTag(R.id.auto_play_position_tag_id, playPosition);
            bindVideoPlayer(viewHolder.videoView);
            viewHolder.webVideoView.setTag(R.id.auto_play_position_tag_id, playPosition);
            //根据地址设置自动播放view
            String h5Url = model.h5_player_url;
            // The row's auto-play tag points at the native player when the H5 URL is null or
            // empty, and at the web player otherwise. The visibility switch further down branches
            // on the same URL.
            if (TextUtils.isEmpty(h5Url)) {
                viewHolder.view.setTag(R.id.auto_play_video_view_tag_id, viewHolder.videoView);
            } else {
                viewHolder.view.setTag(R.id.auto_play_video_view_tag_id, viewHolder.webVideoView);
            }
            /*#####1.分享#####*/
            viewHolder.videoView.setListPosition(position);
            viewHolder.videoView.setKeyTag(keyTag);
            // New listener objects are created on each bind, so every click uses this bind's model
            // and action.
            viewHolder.videoView.setOnShareClickListener(new ActionClickListener(this, activity, model, action));
            viewHolder.shareIcon.setOnClickListener(new ShareMenuClickListener(this, activity, model, action));
            // The web player is sized on every bind, even when it stays hidden.
            setVideoSize(viewHolder.webVideoView, screenWidth, videoHeight);
            //区分H5视频
            if (!StringUtils.isEmpty(h5Url)) {
                viewHolder.webVideoView.setVisibility(View.VISIBLE);
                viewHolder.videoView.setVisibility(View.GONE);
                //绑定h5视频
                bindWebVideo(sceneType, keyTag, activity, adapter, viewHolder.webVideoView, model, playPosition);
                viewHolder.webVideoView.setPlayIndex(position);
                bindWebVideoEvents(viewHolder.webVideoView, activity, action);
            } else {
                viewHolder.webVideoView.setVisibility(View.GONE);
                viewHolder.videoView.setVisibility(View.VISIBLE);
                // Content is bound into the native player only when the model has at least one
                // image.
                if (model.images.size() > 0) {
                    bindVideoView(activity, sceneType, adapter, viewHolder.videoView, model, playPosition);
                }
                if (StringUtils.isEmpty(model.recommed_icon)) {
                    viewHolder.recommendIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.recommendIcon.setVisibility(View.VISIBLE);
                    ImageOptions options = new ImageOptions();
                    options.animated = false;
                    options.placeholderResId = R.color.black_f;
                    int width = recommendIconWidth;
                    int height = recommendIconWidth;
                    // Height stays at recommendIconWidth, and width keeps the aspect ratio parsed
                    // from the icon URL. The multiplication comes before the division to limit
                    // integer truncation: with recommendIconWidth 40 and a parsed size of 120 by
                    // 60, width is 120 * 40 / 60 = 80 and height is 40. When no usable size is
                    // parsed, the badge is square.
                    int[] array = UrlParamUtils.parseSize(model.recommed_icon);
                    if (array != null && array.length > 1) {
                        width = array[0] * recommendIconWidth / array[1];
                    }
                    options.width = width;
                    options.height = height;
                    // The existing layout params are edited in place to the same size that is
                    // given to the image loader.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.recommendIcon.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ImageLoaderUtils.displayImage(activity, viewHolder.recommendIcon, model.recommed_icon, options, null);
                }
            }
            // There is no spacer on the feeds tab or in scene type 4; on other tabs the row that
            // follows decides.
            if ("NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(keyTag) || sceneType == 4) {
                viewHolder.spaceView.setVisibility(View.GONE);
            } else {
                // Example with 5 items: position 2 is hidden if item 3 has recomm_type 100, or
                // recomm_type 12 with attr_type 4, and is shown otherwise. Position 4 is the last
                // row and gets no spacer. Any other position, such as one at or past the item
                // count, gets the spacer.
                if (position + 1 < adapter.getItemCount()) {
                    // This cast expects every adapter item to be a TalkModel.
                    TalkModel nextTalkModel = (TalkModel) adapter.getData().get(position + 1);
                    // 下一个Item的类型决定是否显示占位高度
                    if (nextTalkModel.recomm_type == 100
                            || (nextTalkModel.recomm_type == 12 && nextTalkModel.attr_type == 4)) {
                        viewHolder.spaceView.setVisibility(View.GONE);
                    } else {
                        viewHolder.spaceView.setVisibility(View.VISIBLE);
                    }
                } else if (position == adapter.getItemCount() - 1) {
                    viewHolder.spaceView.setVisibility(View.GONE);
                } else {
                    viewHolder.spaceView.setVisibility(View.VISIBLE);
                }
            }

            /*#################################接入CR视频广告#########################################*/
            boolean isFeedsTab = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(keyTag);
            CRVideoCountDownView crVideoCountDownView = viewHolder.videoView.getCountDownView();
            // The countdown view comes from the ad container set up in ViewHolder.initViews and
            // may be null. When present, it gets the news id and an ad id and position pair chosen
            // by tab: the TAB_VIDEO pair on the feeds tab and the HOME pair on any other tab.
            if (crVideoCountDownView != null) {
                crVideoCountDownView.setNewsId(model.id);

                if (isFeedsTab) {
                    crVideoCountDownView.setAdIdAndPos(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_COUNT_DOWN);
                } else {
                    crVideoCountDownView.setAdIdAndPos(CR_ID.HOME, CR_ID.HOME_VIDEO_TAB_COUNT_DOWN);
                }
            }
            viewHolder.nameInfo.setVisibility(View.VISIBLE);
            // INVISIBLE hides the share row but keeps its space in the layout, unlike GONE.
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
            int nCatId = model.channel;
            // A missing publisher gives an author id of 0 so the ad container is still initialized.
            int nAuthorId = model.publisher == null ? 0 : model.publisher.id;
            int nTopicId = model.id;
            if (viewHolder.adVideoContainer != null) {
                // The ad container receives the publisher id as author, the channel as category
                // and the talk id as topic.
                viewHolder.adVideoContainer.initParams(nAuthorId, nCatId, nTopicId, 4, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the two WeChat buttons inside shareLayout on every bind and replaces their
     * listeners with new ones that hold the current model.
     */
    private void bindWechatShare(Activity activity, ViewHolder viewHolder, TalkModel talkModel) {
        ImageView iv_wechat_circle = (ImageView) viewHolder.shareLayout.findViewById(R.id.iv_wechat_circle);
        ImageView iv_wechat = (ImageView) viewHolder.shareLayout.findViewById(R.id.iv_wechat);
        iv_wechat_circle.setOnClickListener(new WxCircleShareClickListener(this, activity, talkModel));
        iv_wechat.setOnClickListener(new WxFriendShareClickListener(this, activity, talkModel));
    }

    /**
     * Makes the plain SocialService.prepare call for the activity and returns its result. Its
     * parameters match the argument array that directShare builds.
     */
    static final SocialService prepareAroundBody(NewsHomeVideoDelegate delegate, SocialService receiver, Activity activity, JoinPoint joinPoint) {
        return receiver.prepare(activity);
    }

    /**
     * 分享到微信
     */
    void directShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo, final ShareListener shareListener) throws Throwable {
        SocialService service = SocialService.getInstance();
        // The join point pairs the static prepareJoinPoint description with this delegate, the
        // service and the activity. The static initializer fills prepareJoinPoint when the class
        // loads, so it is set before any call here.
        JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, service, activity);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] args = {this, service, activity, joinPoint};
        // AspectjUtil.handleSDKInit receives the prepare step wrapped in a ShareAdvice built from
        // the same argument array. This happens before the share task is created.
        SocialService preparedService = (SocialService) aspectjUtil.handleSDKInit(new ShareAdvice(args).linkClosureAndJoinPoint(4112));
        // The listener is attached only when one is given; both WeChat click handlers pass null.
        DirectShareTask directShare = SocialService.getInstance().directShare(activity, shareType, shareInfo);
        if (shareListener != null) {
            directShare.setShareListener(shareListener);
        }
    }

    /**
     * Picks the displayed name. recomm_type 6 always uses the publisher's screen name. Otherwise,
     * contentType 1 uses the circle name and any other value uses the publisher's screen name. A
     * missing publisher gives an empty string.
     */
    private void bindTitle(Activity activity, ViewHolder viewHolder, TalkModel model, int contentType) {
        String name = model.recomm_type == 6 ? model.publisher == null ? "" : model.publisher.screen_name
                : contentType == 1 ? model.circle_name : model.publisher == null ? "" : model.publisher.screen_name;
        viewHolder.nameView.setText(name);
        // The brand drawable is set only for attr_type 5 and is cleared otherwise, so a recycled
        // row does not keep it.
        if (model.attr_type == 5) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    /**
     * Holds the row's views. A new holder is built on every bind; it finds the views again and
     * reuses the ad container stored on the advert frame.
     */
    class ViewHolder extends RecordViewHolder {

        LinearLayout videoLayout;
        NewsVideoView videoView;
        NewsHomeWebVideoView webVideoView;
        /*#################################接入CR视频广告#########################################*/
        FrameLayout advertContainer;
        CRVideoContainer adVideoContainer;

        TextView commentCount;
        ImageView commentIcon;
        TextView nameView;

        LoaderImageView recommendIcon;

        View spaceView;
        TextView playTime;
        RelativeLayout nameInfo;
        LinearLayout shareLayout;
        ImageView shareIcon;

        public ViewHolder(View view) {
            super(view);
            initViews(view);
        }

        public void initViews(View view) {
            videoLayout = (LinearLayout) view.findViewById(R.id.ll_news_home_video);
            videoView = (NewsVideoView) view.findViewById(R.id.jctVideoView);
            /*#################################接入CR视频广告#########################################*/
            advertContainer = (FrameLayout) view.findViewById(R.id.fr_advert);
            // The container is stored as a tag on the frame. Later binds of the same row find it
            // there instead of adding another CRVideoContainer to the frame on each bind.
            Object existingContainer = advertContainer.getTag(R.id.tvAdVideoTag);
            if (existingContainer instanceof CRVideoContainer) {
                adVideoContainer = (CRVideoContainer) existingContainer;
            } else {
                adVideoContainer = new CRVideoContainer(view.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                //添加广告容器，用于显示广告视频
                advertContainer.setTag(R.id.tvAdVideoTag, adVideoContainer);
                advertContainer.addView(adVideoContainer, params);
            }
            // Both players are wired to the container only after it is resolved, which is why
            // initWebVideo runs last.
            videoView.setVideoContainer(adVideoContainer);
            //绑定广告倒计时
            videoView.setCountDownView(adVideoContainer.getAdVideoCountDownView());

            nameView = (TextView) view.findViewById(R.id.tv_video_name);
            commentIcon = (ImageView) view.findViewById(R.id.ic_video_comment);
            commentCount = (TextView) view.findViewById(R.id.tv_video_comment_count);

            shareIcon = (ImageView) view.findViewById(R.id.ivShare);

            spaceView = view.findViewById(R.id.view_video_space);
            playTime = (TextView) view.findViewById(R.id.tv_video_play_time);

            recommendIcon = (LoaderImageView) view.findViewById(R.id.iv_recommend);
            nameInfo = (RelativeLayout) view.findViewById(R.id.ll_name_info);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_news_home_video_share);

            initWebVideo(view, adVideoContainer);
        }

        /**
         * Gives the web player the same countdown view and ad container as the native player. The
         * method is protected, so a subclass can change how the web player is found.
         */
        protected void initWebVideo(View view, CRVideoContainer adVideoContainer) {
            webVideoView = (NewsHomeWebVideoView) view.findViewById(R.id.web_videoView);
            webVideoView.setCountDownView(adVideoContainer.getAdVideoCountDownView());
            webVideoView.setVideoContainer(adVideoContainer);
        }
    }

    /**
     * Static description of the SocialService.prepare(Activity) call, which directShare uses to
     * build its join point.
     */
    private static JoinPoint.StaticPart prepareJoinPoint = null;

    /**
     * Runs once, from the static initializer, when the class loads.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeVideoDelegate.java", NewsHomeVideoDelegate.class);
        prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 280);
    }


    static {
        initJoinPoints();
    }
}
