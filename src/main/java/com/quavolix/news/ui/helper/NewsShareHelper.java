/*
 * Builds and shows the share dialog for one news item, with action items such as comment, collect,
 * refresh, copy link, report and delete beside the platform targets. It then routes the user's
 * platform choice and the share result into tracking, server calls and caller callbacks. A caller
 * constructs the helper, feeds share data through one of the update methods, then calls show. show
 * does nothing until a share body is set, and the dialog is built lazily and rebuilt whenever
 * infoDirty is set, so its items follow the current flags and data. Two inner listeners handed to
 * the dialog do the work after a choice and after a successful share, and videoMode changes icons,
 * media handling and which server calls are made.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.controller.TalkInteractor;
import com.quavolix.news.event.MiniVideoDeleteEvent;
import com.quavolix.news.model.ActionMenuItem;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.protocol.MiniVideoProcessStub;
import com.quavolix.news.protocol.NewsCallCommunity;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.NewsShareDialog;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareMediaInfo;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsShareHelper {


    /**
     * Context for dialogs, login checks, toasts and clipboard; its hashCode also tags the delete
     * event so listeners can tell which screen asked.
     */
    protected Activity activity;
    /**
     * Holds the collected state and share count that the menu reads and updates;
     * refreshCollectButton dereferences it on every show, so it has to be non-null by then.
     */
    protected CommonInputBar inputBar;

    /**
     * itemId and newsId are read by the item handlers at click time, so setItem takes effect
     * without rebuilding the dialog; reset sets both to 0.
     */
    protected int itemId;
    protected long newsId;
    /**
     * Recreated by buildActions on each dialog build and kept so refreshCollectButton can restyle
     * that item's view.
     */
    protected ActionMenuItem collectItem;

    /**
     * Cached dialog, rebuilt by show only when it is null or infoDirty is set.
     */
    private NewsShareDialog shareDialog;

    /**
     * Supplies title, content, image URLs and share URL for every share; while null, show returns
     * at once.
     */
    private NewsDetailShareBodyModel shareBody;

    /**
     * These flags are read only in buildActions, so changing them after a dialog exists has no
     * effect until the next rebuild.
     */
    RefreshListener refreshListener;
    boolean showReview = true;
    boolean showCollect = true;
    boolean showReport = false;

    /**
     * Set by reset and the review and talk update methods, cleared by show when it rebuilds;
     * updateFromDetail does not set it.
     */
    boolean infoDirty;
    boolean videoMode;
    /**
     * Set by showWithStat and cleared when the dialog is dismissed, so the extra choice event is
     * recorded only for the showing that asked for it.
     */
    private boolean statPending;

    private String topicName;

    private int topicId;

    /**
     * True only when topicName is non-empty; it selects the share info builder and hides the
     * report item unless showReport is set.
     */
    private boolean hasTopic;

    /**
     * onSuccess only calls shareNews when this equals 1.
     */
    private int authorType;

    /**
     * Stays 0 until an update supplies a publisher, and is kept from the previous update when the
     * new model has none.
     */
    private int publisherId;

    /**
     * Chooses the talk type when sharing to SHARE_TALK.
     */
    private int newsType;

    private ShareActionListener shareCallback;

    /**
     * Opaque object handed back through every ShareActionListener call and inspected by the report
     * item.
     */
    public Object shareTarget;

    /**
     * Set only by updateFromDetail; isOwnNews and isShareForbidden return their detail-based
     * answers only when it is present.
     */
    private NewsDetailModel detailModel;

    /**
     * isExcludedType scans this array linearly for a match.
     */
    private final int[] excludedTypes = new int[]{4, 11, 12, 14, 15, 16};

    /**
     * Label attached to the choice events; show replaces it on each call.
     */
    private String pageTag;

    /**
     * Each callback receives shareTarget as passed to setTarget, or null if it was never set.
     */
    public interface ShareActionListener {
        void onShareSuccess(ShareType shareType, Object target);
        void onReport(Object target);
        void onShareChosen(ShareType shareType, Object target);
    }

    /**
     * Passed to collectNewsWithPage in video mode and forwarded to the result listener as its
     * share session.
     */
    int sourceType;

    public NewsShareHelper(Activity activity, CommonInputBar commentBar, int itemId, long newsId) {
        init(activity, commentBar, itemId, newsId);
    }

    public NewsShareHelper(Activity activity, CommonInputBar commentBar, int itemId, long newsId, RefreshListener refreshListener) {
        init(activity, commentBar, itemId, newsId);
        setRefreshListener(refreshListener);
    }

    /**
     * init creates a fresh result listener whose session starts at 0, so this must run after init
     * to reach the listener the next dialog uses.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
        if (shareResultListener != null) {
            shareResultListener.setShareSession(sourceType);
        }
    }

    /**
     * Creates new listener instances on every call; a dialog built earlier keeps the listeners it
     * was given.
     */
    public void init(Activity activity, CommonInputBar inputBar, int itemId, long newsId) {
        this.activity = activity;
        this.inputBar = inputBar;
        this.itemId = itemId;
        this.newsId = newsId;

        shareResultListener = new ShareResultListener();
        shareChooseListener = new ShareChooseListener();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setShowReview(boolean showReview) {
        this.showReview = showReview;
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    /**
     * Does not mark the dialog dirty, so the builder choice and report rule change only on the
     * next rebuild.
     */
    public void setTopic(int topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
        hasTopic = !TextUtils.isEmpty(topicName);
    }

    /**
     * Replaces the share body even with null, which makes show a no-op until another update
     * supplies one.
     */
    public void updateFromReview(NewsDetailReviewListModel newModel) {
        this.shareBody = newModel.share_body;
        this.authorType = newModel.author_type;
        if (newModel.publisher != null) {
            publisherId = newModel.publisher.id;
        }
        this.newsType = newModel.news_type;
        infoDirty = true;
    }

    /**
     * authorType comes from the publisher here, so both it and publisherId keep their old values
     * when the talk has no publisher.
     */
    public void updateFromTalk(TalkModel model) {
        this.shareBody = model.share_body;
        if (model.publisher != null) {
            this.authorType = model.publisher.userType;
            publisherId = model.publisher.id;
        }
        this.newsType = model.news_type;
        infoDirty = true;
    }

    /**
     * Same as {@link #updateFromReview}, but keeps an already set share body.
     */
    public void updateFromReviewKeepBody(NewsDetailReviewListModel newModel) {
        if (this.shareBody == null) {
            this.shareBody = newModel.share_body;
        }
        this.authorType = newModel.author_type;
        if (newModel.publisher != null) {
            publisherId = newModel.publisher.id;
        }
        this.newsType = newModel.news_type;
        infoDirty = true;
    }

    /**
     * Does not rebuild the dialog; the item handlers read these fields when clicked.
     */
    public void setItem(int itemId, long newsId) {
        this.itemId = itemId;
        this.newsId = newsId;
    }

    /**
     * Requires news_detail to be non-null; it also stores the model for the ownership and
     * share-permission checks but leaves infoDirty unchanged.
     */
    public void updateFromDetail(NewsDetailModel newModel) {
        this.shareBody = newModel.share_body;
        this.authorType = newModel.news_detail.author_type;
        if (newModel.publisher != null) {
            publisherId = newModel.publisher.id;
        }
        this.newsType = newModel.news_type;
        this.detailModel = newModel;
    }

    /**
     * Dismisses any open dialog and clears the body, so nothing shows until new data arrives, and
     * forces a rebuild after that.
     */
    public void reset() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareBody = null;
        setItem(0, 0);
        infoDirty = true;
    }

    /**
     * Compares against the user id from UserManager; with no publisher set it compares 0 against
     * that id.
     */
    private boolean isOwnPublisher() {
        return publisherId == UserManager.getInstance().getUserId(activity);
    }

    /**
     * The visible flag is handed to the dialog's setShareVisible after any rebuild and collect
     * restyling.
     */
    public void show(boolean visible, String pageTag) {
        if (shareBody == null) {
            return;
        }
        this.pageTag = pageTag;
        // Rebuilding here lets the items reflect flags, topic and ownership as they stand at this
        // call.
        if (shareDialog == null || infoDirty) {
            infoDirty = false;
            shareDialog = createShareDialog();
        }

        // Runs on every show because the collected state in the input bar can change between
        // showings.
        refreshCollectButton();

        shareDialog.setShareVisible(visible);
    }

    /**
     * Stores the flag before show so the next platform choice in this dialog records the extra
     * event.
     */
    public void showWithStat(boolean visible, String pageTag, boolean statPending) {
        this.statPending = statPending;
        show(visible, pageTag);
    }

    /**
     * In video mode sharing is only allowed when the detail's share body permits it.
     */
    private boolean isShareForbidden() {
        // Outside video mode sharing is never forbidden; in video mode it is forbidden with no
        // detail, no share body or is_share false, e.g. detail present but is_share false gives
        // true.
        boolean isShareForbidden = false;
        if (videoMode) {
            isShareForbidden = !(detailModel != null && detailModel.share_body != null) || !detailModel.share_body.is_share;
        }
        return isShareForbidden;
    }

    public boolean isExcludedType(int type) {
        for (int t : excludedTypes) {
            if (type == t) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the framework's real user id, a different source from the UserManager id used by
     * isOwnPublisher; false with no detail model.
     */
    private boolean isOwnNews() {
        return detailModel != null && detailModel.publisher.id == FrameworkProxy.getInstance().getRealUserId();
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Picks an icon and text pair from the collected state, e.g. not collected in video mode gives
     * video_share_collection with dialog_collect_news.
     */
    private void refreshCollectButton() {
        int iconId;
        int textId;
        if (!inputBar.isCollected()) {
            iconId = videoMode ? R.drawable.video_share_collection : R.drawable.all_share_btn_favorited;
            textId = R.string.dialog_collect_news;
        } else {
            iconId = videoMode ? R.drawable.video_share_collection_sel : R.drawable.all_share_btn_favorited_hover;
            textId = getCollectedTextRes();
        }

        // The item view can be null, in which case nothing is restyled.
        View itemView = collectItem.getItemView();
        if (itemView != null) {
            ImageView iconImageView = (ImageView) itemView.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable(iconImageView, iconId);
            TextView textView = (TextView) itemView.findViewById(R.id.tvShare);
            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
            textView.setText(textId);
        }
    }

    /**
     * Overridable text shown on the collect item while the item is collected.
     */
    protected int getCollectedTextRes() {
        return R.string.dialog_cancel_collect_new;
    }

    /**
     * Builder precedence is topic first, then video mode, then plain news, so a topic in video
     * mode still uses the topic builder.
     */
    private NewsShareDialog createShareDialog() {
        BaseShareInfo baseShareInfo;
        if (hasTopic) {
            baseShareInfo = NewsActionHelper.getNewsShareInfo(shareBody);
        } else if (videoMode) {
            baseShareInfo = NewsActionHelper.buildDefaultShareInfo(shareBody);
        } else {
            baseShareInfo = NewsActionHelper.buildNewsShareInfo(shareBody);
        }

        NewsShareDialog dialog = new NewsShareDialog(activity, baseShareInfo, shareChooseListener, shareResultListener);

        dialog.setShareItems(buildActions());
        // Clearing statPending on dismiss keeps a later plain show from recording the extra choice
        // event.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                statPending = false;
            }
        });

        return dialog;
    }

    /**
     * Wraps one key and value in a map for EventTracker, using the application context.
     */
    private void sendStat(String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put(key, value);
        EventTracker.trackEventMap(AppContext.getContext(), eventId, map);
    }

    /**
     * Items are listed in the order review, collect, refresh, copy link, report, delete, each kept
     * or dropped by the checks below.
     */
    protected List<ActionMenuItem> buildActions() {
        ActionMenuItem reviewItem = new ActionMenuItem(R.string.dialog_post_news_review, R.drawable.video_share_comment) {
            @Override
            public void onItemClick(View itemView) {
                sendStat("", "xuanxiang", "");
                // Stops without opening the comment input when checkLogin returns false.
                if (!NewsActionHelper.getInstance().checkLogin(activity)) {
                    return;
                }
                inputBar.triggerComment();
            }
        };
        collectItem = new ActionMenuItem(R.string.dialog_collect_news, videoMode ? R.drawable.video_share_collection : R.drawable.all_share_btn_favorited) {
            @Override
            public void onItemClick(View itemView) {
                sendStat("", "xuanxiang", "");
                if (!NewsActionHelper.getInstance().checkLogin(activity)) {
                    return;
                }
                if (videoMode) {
                    // Requests the opposite of the current collected state and flips the input bar
                    // only when the helper reports success; the video branch also passes
                    // sourceType and 3.
                    if (NewsActionHelper.getInstance().collectNewsWithPage(activity, itemId, !inputBar.isCollected(), newsId, "", sourceType,
                            3)) {
                        inputBar.setCollectVisible(!inputBar.isCollected());
                    }
                } else {
                    if (NewsActionHelper.getInstance().collectNews(activity, itemId, !inputBar.isCollected(), newsId, "")) {
                        inputBar.setCollectVisible(!inputBar.isCollected());
                    }
                }
            }
        };
        ActionMenuItem copyLinkItem = new ActionMenuItem(R.string.dialog_copy_news_url, videoMode ? R.drawable.video_share_link : R.drawable.all_share_btn_copylink) {
            @Override
            public void onItemClick(View itemView) {
                sendStat("", "xuanxiang", "");
                // Copies the share URL and shows a toast on both success and failure.
                boolean succeed = StringUtils.copyToClipboard(activity, shareBody.share_url);
                if (succeed) {
                    ToastUtils.show(activity, "");
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        };
        ActionMenuItem reportItem = new ActionMenuItem(R.string.share_report, videoMode ? R.drawable.video_share_report : R.drawable.all_share_btn_report) {
            @Override
            public void onItemClick(View itemView) {
                // The caller is notified before the login check, so it hears of report taps even
                // when the user is not logged in.
                if (shareCallback != null) {
                    shareCallback.onReport(shareTarget);
                }
                sendStat("", "xuanxiang", "");
                if (!NewsActionHelper.getInstance().checkLogin(activity)) return;
                // A TalkModel target that TalkInteractor treats as a topic is reported through
                // NewsCallCommunity using its id as a string; anything else is reported by itemId.
                if (shareTarget != null && shareTarget instanceof TalkModel && TalkInteractor.isTopic((TalkModel) shareTarget)) {
                    ProtocolInterpreter.getDefault().create(NewsCallCommunity.class).reportTopic(activity, "" + ((TalkModel) shareTarget).id);
                } else {
                    NewsActionHelper.getInstance().reportNews(activity, itemId);
                }
            }
        };

        ActionMenuItem refreshItem = new ActionMenuItem(R.string.dialog_refresh, videoMode ? R.drawable.video_share_refresh : R.drawable.all_share_btn_refresh) {
            @Override
            public void onItemClick(View itemView) {
                sendStat("", "xuanxiang", "");
                if (refreshListener != null) {
                    refreshListener.onRefresh(itemView);
                }
            }
        };

        ActionMenuItem deleteItem = null;
        // The delete item exists only in video mode for the current user's own news.
        if (videoMode && isOwnNews()) {
            deleteItem = new ActionMenuItem(R.string.dialog_delete, videoMode ? R.drawable.video_share_delete : R.drawable.all_share_btn_delete) {
                @Override
                public void onItemClick(View itemView) {
                    sendStat("", "xuanxiang", "");
                    confirmDelete(itemId);
                }
            };
        }

        List<ActionMenuItem> itemList = new ArrayList<>();
        if (showReview) {
            itemList.add(reviewItem);
        }
        if (showCollect) {
            itemList.add(collectItem);
        }
        if (refreshListener != null) {
            itemList.add(refreshItem);
        }
        itemList.add(copyLinkItem);
        // With showReport off, report is still offered when the user is not the publisher and
        // there is no topic; e.g. publisherId equal to the user id hides it.
        if (showReport) {
            itemList.add(reportItem);
        } else {

            if (!isOwnPublisher() && !hasTopic) {
                itemList.add(reportItem);
            }

        }
        // The null check also covers ownership changing between the two isOwnNews calls.
        if (videoMode && isOwnNews() && deleteItem != null) {
            itemList.add(deleteItem);
        }

        return itemList;
    }

    /**
     * Checks login with the application context, then asks for confirmation; exceptions while
     * building or showing the dialog are caught and printed.
     */
    private void confirmDelete(final int itemId) {
        if (!NewsActionHelper.getInstance().checkLogin(AppContext.getContext())) {
            return;
        }
        try {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, "", "");
            confirmDialog.setButtonOkText("");
            confirmDialog.setButtonCancleText("");
            confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // Deletion runs as a TaskManager task, and the result is posted on EventBus
                    // with the activity hash, or -1 with no activity, plus itemId and the outcome.
                    TaskManager.getInstance().submit("deleteMyMiniVideo", new Runnable() {
                        @Override
                        public void run() {
                            boolean deleted = ProtocolInterpreter.getDefault().create(MiniVideoProcessStub.class).deleteMiniVideo(itemId);
                            EventBus.getDefault().post(new MiniVideoDeleteEvent(activity != null ? activity.hashCode() : -1, itemId, deleted));
                        }
                    });
                }

                @Override
                public void onCancle() {
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the platform to the label passed to postShareStatistics; types outside the switch keep
     * the initial value.
     */
    private String getShareContent(ShareType shareType) {
        String shareContent = "";
        switch (shareType) {
            case SINA:
                shareContent = "";
                break;
            case WX_FRIENDS:
                shareContent = "";
                break;
            case WX_CIRCLES:
                shareContent = "";
                break;
            case QQ_FRIENDS:
                shareContent = "";
                break;
            case QQ_ZONE:
                shareContent = "";
                break;
        }
        return shareContent;
    }

    /**
     * Sets the share image: the original picture for Sina, the square one for other platforms.
     */
    private void applyShareImage(ShareType shareType, BaseShareInfo baseShareInfo) {
        // Only in video mode with media and a body present: SINA takes src, every other type
        // src_square, and an empty URL leaves the media untouched.
        if (videoMode && baseShareInfo != null && baseShareInfo.getShareMediaInfo() != null && shareBody != null) {
            String imageUrl;
            switch (shareType) {
                case SINA:
                    imageUrl = shareBody.src;
                    break;
                default:
                    imageUrl = shareBody.src_square;
                    break;
            }
            if (!StringUtils.isEmpty(imageUrl)) {
                ShareMediaInfo shareMediaInfo = baseShareInfo.getShareMediaInfo();
                // An image gets the URL as its picture, a video as its thumbnail; other media
                // types are left unchanged.
                if (shareMediaInfo instanceof ShareImage) {
                    ((ShareImage) shareMediaInfo).setImageUrl(imageUrl);
                } else if (shareMediaInfo instanceof ShareVideo) {
                    ((ShareVideo) shareMediaInfo).setThumbUrl(imageUrl);
                }
            }
        }
    }

    /**
     * In video mode, replaces image media with video media using the image as thumbnail.
     */
    private void convertToVideo(BaseShareInfo baseShareInfo) {
        // Swaps image media for a ShareVideo whose thumbnail is the image URL and whose video URL
        // is the share info's page URL; other media is left alone.
        if (videoMode && baseShareInfo != null) {
            ShareMediaInfo shareMediaInfo = baseShareInfo.getShareMediaInfo();
            if (shareMediaInfo != null) {
                if (shareMediaInfo instanceof ShareImage) {
                    ShareVideo shareVideo = new ShareVideo();
                    shareVideo.setThumbUrl(((ShareImage) shareMediaInfo).getImageUrl());
                    shareVideo.setVideoUrl(baseShareInfo.getUrl());
                    baseShareInfo.setShareMediaInfo(shareVideo);
                }
            }
        }
    }

    /**
     * False when no dialog has been built yet.
     */
    public boolean isDialogShowing() {
        return shareDialog != null ? shareDialog.isShowing() : false;
    }

    /**
     * Both listeners are created in init and reused by every dialog built afterwards.
     */
    private ShareResultListener shareResultListener;
    private ShareChooseListener shareChooseListener;

    public void setShareCallback(ShareActionListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setTarget(Object target) {
        this.shareTarget = target;
    }

    /**
     * True only for type 1.
     */
    public boolean isVideoType(int newsType) {
        return newsType == 1;
    }

    /**
     * True only for type 10.
     */
    public boolean isTopicType(int newsType) {
        return newsType == 10;
    }

    /**
     * Called by the dialog when the user picks a platform; the returned share info is what gets
     * shared.
     */
    private class ShareChooseListener implements ShareChooser {

        @Override
        public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
            // When sharing is forbidden, sets the blocking message, preferring pm_must_die when
            // non-empty, and returns before any tracking or callback.
            if (isShareForbidden() && shareInfo != null) {
                shareInfo.setNoShareShowMessage(detailModel != null && detailModel.share_body != null && !StringUtils.isEmpty(detailModel.share_body.pm_must_die) ? detailModel.share_body.pm_must_die : "\u60a8\u7684\u89c6\u9891\u8fd8\u5728\u5ba1\u6838\u4e2d\uff0c\u6682\u65f6\u4e0d\u53ef\u5206\u4eab\u54e6~");
                return shareInfo;
            }

            String eventId = null;
            String value = "";
            switch (shareType) {
                case SINA: {
                    eventId = "";
                    value = "";
                    // SINA uses the body content, replaced by the title in video mode.
                    shareInfo.setContent(shareBody.content);
                    if (videoMode) {
                        shareInfo.setContent(shareBody.title);
                    }
                    break;
                }
                case WX_CIRCLES: {
                    eventId = "";
                    value = "";
                    // The three types that call convertToVideo share video media in video mode,
                    // since the conversion returns early otherwise.
                    convertToVideo(shareInfo);
                    break;
                }
                case WX_FRIENDS: {
                    eventId = "";
                    value = "";
                    convertToVideo(shareInfo);
                    break;
                }
                case QQ_ZONE: {
                    eventId = "";
                    value = "";
                    break;
                }
                case QQ_FRIENDS: {
                    eventId = "";
                    value = "";
                    convertToVideo(shareInfo);
                    break;
                }
                case SHARE_TALK: {
                    eventId = "";
                    value = "";
                    // A failed login check returns here, skipping all events and the callback.
                    if (!NewsActionHelper.getInstance().checkLogin(activity)) return shareInfo;
                    if (NewsActionHelper.getInstance().canShareToTalk(activity.getApplicationContext())) {
                        // With a topic name the item goes to shareNovelToMyTalk with 20 and the
                        // topic; otherwise talkType follows newsType, e.g. a short video gives 24.
                        if (!TextUtils.isEmpty(topicName)) {
                            NewsModuleFacade.getInstance().shareNovelToMyTalk(itemId, newsType, shareBody.title, shareBody.content, shareBody.src,
                                    shareBody.share_url, 20, topicId, topicName);
                            break;
                        }
                        int talkType;
                        if (newsType == NewsType.NEWS_TYPE_WEITOUTIAO.getNewsType()) {
                            talkType = 32;
                        } else if (newsType == NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType()) {
                            talkType = 24;
                        } else {
                            talkType = 13;
                        }
                        NewsModuleFacade.getInstance().shareMyTalk(itemId, newsType, shareBody.title, shareBody.content, shareBody.src,
                                shareBody.share_url, talkType);
                    }
                    break;

                }

            }

            // Recorded for every choice that gets past the forbidden and login checks.
            EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, pageTag);

            // Skipped when the case set no id, including for types without a case.
            if (!TextUtils.isEmpty(eventId)) {
                EventLogger.getInstance().recordEvent(activity, eventId, EventLogger.CODE_EVENT_WITH_LABEL, pageTag);

            }
            // Extra event only while showWithStat's flag is still set for this dialog.
            if (statPending) {
                EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, value);

            }
            if (videoMode && "".equals(pageTag)) {
                sendStat("", "xuanxiang", value);

            }
            // Runs after convertToVideo so a converted ShareVideo gets the per-platform image as
            // its thumbnail.
            if (videoMode) {
                applyShareImage(shareType, shareInfo);
            }
            // The caller is told last, after the share info has been fully adjusted.
            if (shareCallback != null) {
                shareCallback.onShareChosen(shareType, shareTarget);
            }

            return shareInfo;
        }
    }

    /**
     * Receives share outcomes from the dialog; only success does any work.
     */
    private class ShareResultListener implements ShareListener {

        /**
         * Set through setSourceType and sent with video-mode share posts.
         */
        private int shareSession;

        @Override
        public void onSuccess(ShareType shareType) {
            // only handle results of shares started through this listener
            if (shareType.getHashCode() != this.hashCode()) {
                return;
            }
            // Video mode posts the share type, 3 and the session; otherwise only the item id is
            // posted.
            if (videoMode) {
                NewsActionHelper.getInstance().postAccountNewsShare(itemId, shareType.getShareType(), 3, shareSession);
            } else {
                NewsActionHelper.getInstance().postAccountNewsShareById(itemId);
            }
            // Statistics are posted for every accepted success, using the platform label from
            // getShareContent.
            NewsActionHelper.getInstance().postShareStatistics(itemId, getShareContent(shareType));
            if (authorType == 1) {
                NewsActionHelper.getInstance().shareNews(activity.getApplicationContext(), shareType);
            }
            if (videoMode) {
                NewsActionHelper.getInstance().shareNewsWithStatistics(activity.getApplicationContext(), shareType, true);
            }
            // Raises the visible share count by one per accepted success.
            if (inputBar != null){
            	inputBar.setShareCount(inputBar.getShareCount() + 1);
            }
            if (shareCallback != null) {
                shareCallback.onShareSuccess(shareType, shareTarget);
            }
        }

        public void setShareSession(int shareSession) {
            this.shareSession = shareSession;
        }

        /**
         * Failures, edit-view closing and start are ignored.
         */
        @Override
        public void onFailed(ShareType shareType, int errorCode, String msg) {
        }

        @Override
        public void onEditViewDisappear(ShareType shareType) {

        }

        @Override
        public void onStart(ShareType shareType) {

        }
    }

    public interface RefreshListener {
        void onRefresh(View view);
    }
}
