/*
 * Shows one news comment with its replies: the header holds the main review (author, time, text,
 * praise, linked news) and the list below is paged by a ListLoader over
 * NewsReviewDetailDataSource. onCreate reads intent or URI extras first, then builds views, title
 * bar, list, input bar, listeners and loader, since later steps use what earlier ones create. The
 * first successful load stores newsReview, which click listeners, praise and reply handling read
 * afterwards. GOTO mode hides the main review and disables pull-to-refresh while jumping to a
 * target reply (gotoId) and falls back to NORMAL when the target is handled. EventBus handlers
 * keep list and reply count in sync, filtered by startTime as source id.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.event.ReplyAddedEvent;
import com.quavolix.news.event.ReviewDeleteEvent;
import com.quavolix.news.event.ReviewPraiseEvent;
import com.quavolix.news.loader.listener.ReviewDetailLoadListener;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.protocol.IMessageModuleStub;
import com.quavolix.news.ui.adapter.NewsReviewDetailAdapter;
import com.quavolix.news.ui.model.NewsReviewDetailDataSource;
import com.quavolix.news.ui.model.ReviewDetailInitializer;
import com.quavolix.news.util.BlockUtils;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.ImageScrollListener;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.quavolix.news.view.TrimmedDividerDecoration;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.oblatia.period.base.helper.loader.LoadStateHelper;
import com.oblatia.period.base.helper.loader.PullRefreshLoadHelper;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsReviewDetailActivity extends PeriodBaseActivity {

    /**
     * scrollToTargetReview treats a first page shorter than this as complete and leaves GOTO mode.
     */
    public static final int EACH_PAGE_ITEM_COUNT = 20; // 评论详情一页的item条数
    private static final String EXTRA_REVIEW_ID = "reviewId";
    private static final String EXTRA_NEWS_ID = "newsId";
    private static final String EXTRA_GOTO_ID = "gotoId";
    private static final String EXTRA_SHOW_NEWS_DETAIL = "showNewsDetail";
    private static final String EXTRA_NEED_TO_REVIEWED_MODEL = "need_to_reviewed_model";
    /**
     * Creation time used as this screen's source id: given to the adapter, reply helper and reply
     * targets, and compared with event.getSourceId() so reply and delete events from other screens
     * are ignored.
     */
    long startTime = System.currentTimeMillis();

    private RecyclerView recyclerView;
    private CommonInputBar inputBar;
    private LoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private PtrFrameLayout refreshLayout;
    View headerView;
    private NewsReviewDetailAdapter adapter;

    private RelativeLayout mainReviewLayout;
    private LinearLayout newsLayout;
    private LinearLayout headLoadingLayout;
    private LoaderImageView userAvatarView;
    private LoaderImageView newsImageView;
    private TextView userNameView;
    private TextView publishTimeView;
    private PraiseButton praiseButton;
    private TextView reviewContentView;
    private TextView newsContentView;
    private TextView replyCountView;

    private ListLoader<NewsReviewDetailModel, NewsReviewModel> dataLoader;
    private NewsReviewDetailDataSource reviewListModel;

    /**
     * Marked as the newsId protocol extra, yet initIntentData assigns it again in both branches.
     */
    @ActivityProtocolExtra("newsId")
    int newsId; // 回复所属新闻资讯的id

    private int reviewId; // 回复id
    private int gotoId; //定位目标id

    /**
     * Created in initInputBar, then set as the adapter's action listener and used by the $2 and $8
     * listeners.
     */
    NewsReviewInputHelper replyHelper;
    /**
     * Set to this in initViews and used as the Context throughout.
     */
    Activity activity;
    @ActivityProtocolExtra("ga_position")
    int gaPosition; //统计时用到，辅助type
    /**
     * Chosen in initIntentData from gotoId; later changed only by scrollToTargetReview and
     * setLoadMode.
     */
    private Mode mode = Mode.NORMAL;
    private IMessageModuleStub messageModule;

    /**
     * Main review; null until the first successful load, and only that load assigns it, so
     * refreshes keep this object with its locally changed praise and reply counts.
     */
    NewsReviewModel newsReview;

    // 回复详情列表
    private List<NewsReviewModel> reviewList = new ArrayList<>();

    /**
     * Only the direct-intent path sets this; URI launches leave it null.
     */
    private NewsReviewModel needToReviewedModel;
    /**
     * Only a direct intent can turn this off; bindReview shows the news block only when this is
     * true and news_detail is present.
     */
    private boolean showNewsDetail = true;

    /**
     * 用户是否已被禁言
     */
    private boolean noTalking = false;

    /**
     * Carries only the review id; FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
     */
    public static Intent getJumpIntent(Context context, int reviewId) {
        Intent intent = new Intent(context, NewsReviewDetailActivity.class);
        intent.putExtra(EXTRA_REVIEW_ID, reviewId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * @param newsId      新闻资讯id
     * @param reviewId    回复id
     * @param showNews    是否展示新闻资讯内容
     * @param needShowNewsReview    待回复的评论
     */
    public static void enterActivity(Context context, int newsId, int reviewId, boolean showNews, NewsReviewModel needShowNewsReview) {
        Intent intent = getJumpIntent(context, reviewId);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        intent.putExtra(EXTRA_SHOW_NEWS_DETAIL, showNews);
        // Read back in initIntentData with getSerializableExtra and a cast to NewsReviewModel.
        intent.putExtra(EXTRA_NEED_TO_REVIEWED_MODEL, needShowNewsReview);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_review_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent(activity, "");
        // Order matters: initIntentData sets reviewId and gotoId that initDataLoader uses, view
        // lookups must come before listeners and the loader callback touch the views, and
        // initInputBar creates replyHelper before the adapter line below receives it.
        initIntentData();
        initViews();
        setUpTitleBar();
        initRecyclerView();
        initInputBar();
        initListeners();
        initDataLoader();
        adapter.setActionListener(replyHelper);

        // Used to tell the message module that the main review or a reply no longer exists.
        messageModule = ProtocolInterpreter.getDefault().create(IMessageModuleStub.class);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // URI launches carry every value as a string parsed with StringUtils.parseInt;
        // showNewsDetail and needToReviewedModel are not read on this path and keep their
        // defaults.
        if (UriCallParams.hasUriCallParam(intent)) {
            // 通过uri跳转
            String reviewIdStr = UriCallParams.getUriCallParamValue(EXTRA_REVIEW_ID, intent.getExtras());
            String gotoIdStr = UriCallParams.getUriCallParamValue(EXTRA_GOTO_ID, intent.getExtras());
            reviewId = StringUtils.parseInt(reviewIdStr);
            gotoId = StringUtils.parseInt(gotoIdStr);
            newsId = StringUtils.parseInt(UriCallParams.getUriCallParamValue(EXTRA_NEWS_ID, intent.getExtras()));
        } else {
            // 直接跳转
            reviewId = intent.getIntExtra(EXTRA_REVIEW_ID, 0);
            gotoId = intent.getIntExtra(EXTRA_GOTO_ID, 0);
            newsId = intent.getIntExtra(EXTRA_NEWS_ID, 0);
            showNewsDetail = intent.getBooleanExtra(EXTRA_SHOW_NEWS_DETAIL, true);
            needToReviewedModel = (NewsReviewModel) intent.getSerializableExtra(EXTRA_NEED_TO_REVIEWED_MODEL);
        }

        // Any positive gotoId selects GOTO, e.g. 1234; zero or a negative value selects NORMAL.
        if (gotoId > 0) {
            mode = Mode.GOTO; // 定位模式
        } else {
            mode = Mode.NORMAL; // 普通模式
        }
    }

    private void initViews() {
        activity = this;
        inputBar = (CommonInputBar) findViewById(R.id.layout_news_review_detail_input_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        // Nothing in this class makes it visible again; it is handed to PullRefreshLoadHelper and
        // LoadStateHelper in initDataLoader.
        refreshLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_review_detail);
    }

    private void setUpTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        // The back arrow finishes the activity through NewsReviewDetailActivity$1.
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new NewsReviewDetailActivity$1(this));
        titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE);
        TextView tvTitle = (TextView) titleBarCommon.findViewById(R.id.tv_news_review_detail_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.news_review_detail);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TrimmedDividerDecoration(this));
        recyclerView.addOnScrollListener(new ImageScrollListener(this));

        // 顶部View
        headerView = SkinManager2.getInstance(activity).getInflater().inflate(R.layout.layout_news_review_detail_header,
                recyclerView, false);
        replyCountView = (TextView) headerView.findViewById(R.id.tv_review);
        mainReviewLayout = (RelativeLayout) headerView.findViewById(R.id.rl_main_review);
        headLoadingLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_loading);
        // Starts hidden; this row is later handed to ReviewDetailInitializer.
        headLoadingLayout.setVisibility(View.GONE);
        userAvatarView = (LoaderImageView) headerView.findViewById(R.id.iv_user_avatar);
        newsImageView = (LoaderImageView) headerView.findViewById(R.id.iv_news);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        publishTimeView = (TextView) headerView.findViewById(R.id.tv_publish_time);
        reviewContentView = (TextView) headerView.findViewById(R.id.tv_review_content);
        newsContentView = (TextView) headerView.findViewById(R.id.tv_news_content);
        praiseButton = (PraiseButton) headerView.findViewById(R.id.btn_praise);
        newsLayout = (LinearLayout) headerView.findViewById(R.id.ll_news);

        // The adapter shares the reviewList instance that the data source fills and the event
        // handlers edit, so changes appear after notifyDataSetChanged.
        adapter = new NewsReviewDetailAdapter(activity, reviewList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(headerView);
        adapter.setHeaderAndEmpty(true);
        adapter.setSourceId(startTime);
        recyclerView.setAdapter(adapter);
    }

    private void initInputBar() {
        // The initial target uses getNewsDetailId, which is 0 at this point because newsReview has
        // not loaded.
        replyHelper = new NewsReviewInputHelper(inputBar);
        replyHelper.setTarget(getNewsDetailId(), startTime);
        inputBar.disableActions();
        // Tapping the write box makes the main review the reply target via $2.
        inputBar.setWriteCommentListener(new NewsReviewDetailActivity$2(this));
    }

    private void initDataLoader() {
        // Starts with gotoId; the success callback resets it to 0 after the first result.
        reviewListModel = new NewsReviewDetailDataSource(reviewList, gotoId);
        reviewListModel.setReviewId(reviewId);
        reviewListModel.setAutoLoad(true);
        dataLoader = new ListLoader<>(reviewListModel);
        // Final so the success callback can set its footer visibility.
        final RecyclerLoadMoreHelper loadMoreHelper = new RecyclerLoadMoreHelper(recyclerView);
        dataLoader.setLoadMoreHelper(loadMoreHelper);
        dataLoader.setRefreshHelper(new PullRefreshLoadHelper(refreshLayout));
        dataLoader.setLoadStateHelper(new LoadStateHelper(refreshLayout, loadingView));
        dataLoader.addLoadListener(new ReviewDetailLoadListener(this, newsId));
        // Runs for every successful load, cached or not. The header block runs only while
        // newsReview is null, i.e. for the first result; later pages and refreshes only go through
        // bindDetail.
        dataLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsReviewDetailModel>() {
            @Override
            public void onSuccess(boolean fromCache, NewsReviewDetailModel newsReviewDetailModel) {
                if (newsReview == null) {
                    newsReview = newsReviewDetailModel.news_review;
                    // The input hint names the author of the main review through the reply_to
                    // format string.
                    inputBar.setWriteCommentText(getString(R.string.reply_to, newsReview.publisher.screen_name));
                    noTalking = newsReviewDetailModel.isNoTalking();
                    bindReview(newsReviewDetailModel.news_review);
                    // The load-more footer shows only when the first result has replies; a review
                    // with an empty or null news_sub_review gets none.
                    boolean hasReviewList = newsReviewDetailModel.news_sub_review != null && !newsReviewDetailModel.news_sub_review.isEmpty();
                    loadMoreHelper.setFooterVisible(hasReviewList);
                    adapter.setNewsIdAndReview(getNewsDetailId(), newsReviewDetailModel.news_review);
                    adapter.setBanned(noTalking);
                    adapter.notifyDataSetChanged();

                    // A deleted main review still displays; the user gets a toast and the message
                    // module is told, with reviewId, that it is gone.
                    if (newsReview.is_deleted) {
                        ToastUtils.showToast(activity, R.string.this_review_has_been_deleted);
                        // 通知消息模块该评论已删除
                        messageModule.replyNewsReviewDelete(getNewsDetailId(), reviewId);
                    }
                }
                // bindDetail runs while gotoId still holds the target so scrollToTargetReview can
                // use it; clearing it here and in the data source stops later loads from scrolling
                // again.
                bindDetail(newsReviewDetailModel);
                gotoId = 0;
                reviewListModel.setGotoId(gotoId);
            }
        });
        dataLoader.load();

        // Started after load() was issued, with the list, the data source and the header loading
        // row.
        new ReviewDetailInitializer(this, recyclerView, reviewListModel, headLoadingLayout).start();
    }

    private void initListeners() {
        // 跳转新闻详情
        newsLayout.setOnClickListener(new NewsReviewDetailActivity$4(this));
        userAvatarView.setOnClickListener(new NewsReviewDetailActivity$5(this));
        userNameView.setOnClickListener(new NewsReviewDetailActivity$6(this));
        // Returning true accepts the toggle and false rejects it. Checks run in order: ban flag,
        // tracking, block check, network. Only with network is the request sent and newsReview
        // updated locally, e.g. praise_count 5 becomes 6 on praise and 4 on unpraise, followed by
        // a ReviewPraiseEvent for EventBus subscribers.
        praiseButton.setListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraiseRequest(boolean is_praise) {
                if(noTalking){
                    ToastUtils.showToast(context, "您已被封号，无法点赞哦");
                    return false;
                }
                EventTracker.trackEvent(activity, "");
                if (BlockUtils.isBlocked(activity)) {
                    return false;
                }
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    NewsActionHelper.getInstance().praiseReview(getNewsDetailId(), reviewId, 0, newsReview.publisher.id, is_praise);
                    newsReview.is_praise = is_praise;
                    newsReview.praise_count += is_praise ? 1 : -1;
                    de.greenrobot.event.EventBus.getDefault().post(new ReviewPraiseEvent(reviewId, is_praise));
                    return true;
                } else {
                    ToastUtils.showToast(activity, R.string.network_broken);
                }
                return false;
            }
        });
        // A tap anywhere on the header opens a reply to the main review via $8, which waits for
        // newsReview.
        headerView.setOnClickListener(new NewsReviewDetailActivity$8(this));
    }

    private void bindDetail(NewsReviewDetailModel detailModel) {
        // Offline only shows a toast; binding continues either way.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_broken);
        }
        // A null model only reapplies the current mode; otherwise scrollToTargetReview may first
        // switch mode to NORMAL before applyMode runs.
        if (detailModel == null) {
            applyMode(mode);
            return;
        }
        // 定位后滚动到指定项目
        scrollToTargetReview(detailModel);
        applyMode(mode);
    }

    private void scrollToTargetReview(NewsReviewDetailModel detailModel) {
        // Returns at once for NORMAL launches and after the first success has reset gotoId.
        if (gotoId == 0) {
            return;
        }
        // The index is shifted by the header count; e.g. target at list index 3 with one header
        // scrolls to adapter position 4, aligned to the top.
        int gotoPosition = findReviewIndex(reviewList, gotoId);
        if (gotoPosition >= 0 && gotoPosition < reviewList.size()) {
            layoutManager.scrollToPositionWithOffset(gotoPosition + adapter.getHeaderLayoutCount(), 0);
            // A first page shorter than EACH_PAGE_ITEM_COUNT ends GOTO; with a full page GOTO
            // stays and the main review remains hidden until setLoadMode changes it.
            if (detailModel.news_sub_review.size() < EACH_PAGE_ITEM_COUNT) {
                mode = Mode.NORMAL;
            }
        } else {
            // Also reached with index -1, which findReviewIndex returns for an empty list.
            mode = Mode.NORMAL;
        }
    }

    /**
     * Updates the field as well as the views, whereas applyMode alone leaves the field unchanged.
     */
    public void setLoadMode(Mode mode) {
        this.mode = mode;
        applyMode(mode);
    }

    /**
     * Changes views only: GOTO hides the main review and disables pull-to-refresh, NORMAL restores
     * both.
     */
    private void applyMode(Mode mode) {
        if (mode == Mode.NORMAL) {
            refreshLayout.setEnabled(true);
            mainReviewLayout.setVisibility(View.VISIBLE);
        } else if (mode == Mode.GOTO) {
            refreshLayout.setEnabled(false);
            mainReviewLayout.setVisibility(View.GONE);
        }
    }

    public Mode getMode() {
        return mode;
    }

    public enum Mode {
        NORMAL, // 普通模式
        GOTO,// 定位模式
    }

    private void showReplyHelperIfNeeded() {
        TextPaint textPaint = reviewContentView.getPaint();
        int reviewContentViewWidth = reviewContentView.getWidth();
        int contentLineCount = countTextLines(newsReview.content, reviewContentViewWidth, textPaint);
        if ((reviewList.size() == 0 && contentLineCount < 6) || needToReviewedModel != null) {
            // 回复少且内容短，或有待回复的评论时，直接设置回复目标
            replyHelper.setReplyTarget(getNewsDetailId(), newsReview, needToReviewedModel, startTime);
        }
    }

    private int countTextLines(String text, int textWidth, TextPaint paint) {
        return new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
    }

    final int getNewsDetailId() {
        // Before the main review and its news_detail have loaded, callers get 0 as news id.
        if (newsReview == null || newsReview.news_detail == null) {
            // 获取到reviewDetail之前
            return 0;
        } else {
            return newsReview.news_detail.id;
        }
    }

    // 查找指定Rid（主键）之上下区间或本身的索引
    private int findReviewIndex(List<NewsReviewModel> reviewList, int targetId) {
        // An exact id match wins. Otherwise the target counts as gone: a toast shows,
        // replyNewsSubDelete is sent, and the first reply with a larger id is used, else the last
        // index. E.g. ids [10, 20, 30]: target 20 gives 1, 25 gives 2, 40 gives 2; an empty list
        // gives -1. The initial 0 is always overwritten.
        int result = 0;
        // 定位目标不一定在结果列表中，否则取第一个比目标大的回复或最后一个回复
        int up = -1;

        for (int i = 0; i < reviewList.size(); i++) {
            if (reviewList.get(i).id == targetId) {
                return i;
            }
        }

        // 不在列表的时候，取第一个比gotoId大的item的位置
        for (int i = 0; i < reviewList.size(); i++) {
            if (reviewList.get(i).id > targetId) {
                up = i;
                break;
            }
        }
        if (up != -1) {
            result = up;
            ToastUtils.showToast(activity, R.string.this_review_has_been_deleted);
            // 通知消息模块该回复已删除
            messageModule.replyNewsSubDelete(getNewsDetailId(), targetId);
        } else {
            result = reviewList.size() - 1;

            ToastUtils.showToast(activity, R.string.this_review_has_been_deleted);
            // 通知消息模块该回复已删除
            messageModule.replyNewsSubDelete(getNewsDetailId(), targetId);
        }

        return result;
    }

    private void bindReview(NewsReviewModel reviewDetail) {
        // A null review leaves the header untouched; publisher fields are applied only when
        // publisher is present.
        if (reviewDetail == null) {
            return;
        }
        if (reviewDetail.publisher != null) {
            ImageOptions options = new ImageOptions();
            options.errorResId = DensityUtil.dip2px(activity, 32f);
            options.placeholderResId = DensityUtil.dip2px(activity, 32f);
            options.width = R.drawable.apk_mine_photo;
            options.tag = activity.hashCode();
            options.progressive = true;
            if (DeviceUtil.isTablet(getBaseContext())) {
                options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
            }
            ImageLoaderUtils.displayImage(activity, userAvatarView, reviewDetail.publisher.avatar, options, null);
            userNameView.setText(reviewDetail.publisher.screen_name);
        }
        // created_at is parsed to a date and then formatted for display.
        publishTimeView.setText(DateFormatUtil.formatDate(DateFormatUtil.parseDate(reviewDetail.created_at)));
        // Emoji icons use the 22 list-icon dimension, converted to pixels by getDimension and cut
        // to int.
        int iconSize = (int) getResources().getDimension(R.dimen.list_icon_height_22);
        SpannableString replyContent = ExpressionManager.getInstance().createEmojiText(this, reviewDetail.content, iconSize, iconSize);
        reviewContentView.setText(replyContent);
        praiseButton.setPraiseCount(reviewDetail.praise_count);
        praiseButton.setPraised(reviewDetail.is_praise);
        if (reviewDetail.news_detail != null && showNewsDetail) {
            // 显示新闻
            newsLayout.setVisibility(View.VISIBLE);
            newsContentView.setText(reviewDetail.news_detail.content); // 新闻内容
            // 新闻图片
            ImageOptions options = new ImageOptions();
            options.errorResId = DensityUtil.dip2px(activity, 64f);
            options.placeholderResId = DensityUtil.dip2px(activity, 64f);
            options.width = R.drawable.tata_img_goodtopic;
            options.tag = activity.hashCode();
            if (DeviceUtil.isTablet(getBaseContext())) {
                options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
            }
            ImageLoaderUtils.displayImage(activity, newsImageView, reviewDetail.news_detail.image, options, null);
        } else {
            newsLayout.setVisibility(View.GONE);
        }
        // 文章作者标签
        int right = reviewDetail.is_author ? R.drawable.tag_author : 0;
        userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
        // 总回复数按钮
        int replyCount = reviewDetail.review_count;
        showReplyCount(replyCount);
    }

    private void showReplyCount(int replyCount) {
        // Zero shows the news_reply label instead of "0"; e.g. 3 shows "3".
        replyCountView.setText(replyCount == 0 ? getString(R.string.news_reply) : String.valueOf(replyCount));
    }

    /**
     * 回复成功时，更新列表
     */
    public void onEventMainThread(ReplyAddedEvent event) {
        // Applies only to replies from this screen (source id equals startTime), only in NORMAL
        // mode, only on success and with a non-null review; the reply goes to the top, the count
        // rises, e.g. 4 to 5, and the list scrolls to position 0.
        if (event.getSourceId() == startTime && mode == Mode.NORMAL && event.success) {
            if (event.data != null && ((NewsReplyModel) event.data).review != null) {
                newsReview.review_count++;
                showReplyCount(newsReview.review_count);
                reviewList.add(0, ((NewsReplyModel) event.data).review);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * 删除成功时，更新列表
     */
    public void onEventMainThread(ReviewDeleteEvent event) {
        // Lowers the count, then removes the first reply with the matching id; returning right
        // after remove stops the for-each loop from going on over the changed list, which could
        // throw ConcurrentModificationException.
        if (event.getSourceId() == startTime && event.success) {
            newsReview.review_count--;
            showReplyCount(newsReview.review_count);
            for (NewsReviewModel reviewModel : reviewList) {
                if (event.getReviewId() == reviewModel.id) {
                    reviewList.remove(reviewModel);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void onEventMainThread(GenericEventData event) {
        // Any GenericEventData reloads the list; newsReview stays because onSuccess only fills it
        // while null.
        dataLoader.refresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is destroyed and the input bar panel released; releaseInputBar nulls inputBar
        // so a second call does nothing.
        dataLoader.destroy();
        releaseInputBar();
    }

    protected void releaseInputBar() {
        if (inputBar != null) {
            inputBar.releasePanel();
            inputBar = null;
        }
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds reviewId and newsId to the base statistics extras.
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("reviewId", reviewId);
        extra.put("newsId", newsId);
        return extra;
    }
}
