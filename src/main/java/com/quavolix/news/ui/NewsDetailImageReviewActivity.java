/*
 * Shows the review list for one news item: the news id comes from intent extras or URI call
 * parameters, and a ListLoader fills a shared review list that backs the RecyclerView adapter.
 * onCreate must read extras, build views, then build the loader, because the adapter needs newsId
 * and the loader needs the views and the activity field. The first successful load sets up the
 * input bar, the share panel and the adapter's blocked state; the title bar listeners reach
 * loadingView, dataLoader and shareController through package-private fields. onDestroy
 * unregisters the list helper, destroys the loader and releases the input bar.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.quavolix.news.R;
import com.quavolix.news.loader.listener.ReviewDetailLoadListener;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.helper.NewsImageReviewLoadStateHelper;
import com.quavolix.news.ui.helper.ReviewListHelper;
import com.quavolix.news.ui.model.ReviewDataSource;
import com.quavolix.news.view.ConfigurableDividerDecoration;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailImageReviewActivity extends PeriodBaseActivity {

    /**
     * Assigned in initViews and read by initLoader's network check, so initViews must run first.
     */
    private Activity activity;
    /**
     * Package-private so the retry listener in NewsDetailImageReviewActivity$5 can read its status
     * and call load.
     */
    LoadingView loadingView;
    ListLoader<NewsDetailReviewListModel, NewsReviewModel> dataLoader; // 数据加载
    private static final String KEY_NEWS_ID = "newsId";
    private static final String KEY_SHOW_KEYBOARD = "show_keyboard";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-activity context such as the
     * application context.
     */
    public static void enterActivity(Context context, int newsId, boolean showKeyboard) {
        Intent intent = new Intent(context, NewsDetailImageReviewActivity.class);
        intent.putExtra(KEY_NEWS_ID, newsId);
        intent.putExtra(KEY_SHOW_KEYBOARD, showKeyboard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private NewsDetailAdapter adapter;
    private int newsId;
    private boolean showKeyboard = false;

    private NewsReviewInputHelper imageReviewHelper;
    private CommonInputBar inputBar;
    private ReviewListHelper scrollController;
    private NewsDetailReviewListModel detailModel;
    /**
     * One list instance is shared by the adapter, the data source and ReviewListHelper, so it must
     * be changed in place and never reassigned.
     */
    private List<NewsReviewModel> reviews = new ArrayList<>();

    /**
     * Package-private because the share click listeners call show on it; it is created in onCreate
     * after initViews.
     */
    NewsShareHelper shareController;
    /**
     * Captured once at construction and passed to the input helper, the share helper, the list
     * helper and the adapter, so they all get the same value.
     */
    private long createTime = System.currentTimeMillis();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_image_review;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initViews builds the adapter with newsId, and initLoader builds the
        // data source with it.
        readIntentExtras();
        initViews();
        initLoader();
        imageReviewHelper = new NewsReviewInputHelper(inputBar);
        imageReviewHelper.setTarget(newsId, createTime);
        shareController = new NewsShareHelper(this, inputBar, newsId, createTime);
        // Created after initViews and initLoader because it needs the loading view, the adapter
        // and the input bar they create.
        scrollController = new ReviewListHelper(loadingView, newsId, reviews, adapter, inputBar, createTime) {
            @Override
            public void onReviewsChanged() {
                // Each change to the review list jumps the list back to its first item with no
                // offset.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        };
        scrollController.setEmptyView(recyclerView);
        // Paired with unregister in onDestroy.
        scrollController.register();
    }

    protected void initViews() {
        activity = this;
        titleBarCommon.setRightButtonRes(R.drawable.btn_more_selector);
        // Stays hidden until the first loaded model has a share body.
        titleBarCommon.getRightButton().setVisibility(View.GONE);
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new NewsDetailImageReviewActivity$2(this));
        titleBarCommon.findViewById(R.id.imv_more).setOnClickListener(new NewsDetailImageReviewActivity$3(this));
        titleBarCommon.setRightButtonListener(new NewsDetailImageReviewActivity$4(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Starts in the loading state, so retry taps are ignored until a later status change.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new NewsDetailImageReviewActivity$5(this));

        inputBar = (CommonInputBar) findViewById(R.id.layout_news_detail_input_bar);
        inputBar.disableActions();

        recyclerView = (RecyclerView) findViewById(R.id.news_detail_image_review_rv);
        recyclerView.addItemDecoration(new ConfigurableDividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsDetailAdapter(null, reviews, newsId, createTime);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        // Defaults to 0 when the extra is missing; a URI call parameter with the same key replaces
        // this value.
        newsId = getIntent().getIntExtra(KEY_NEWS_ID, 0);
        if (UriCallParams.hasUriCallParam(getIntent())) {
            Bundle bundle = getIntent().getExtras();
            String uri_newsId = UriCallParams.getUriCallParamValue(KEY_NEWS_ID, bundle);
            newsId = StringUtils.toInt(uri_newsId);
        }
        // Defaults to false, in which case no reply target is set after the first load.
        showKeyboard = getIntent().getBooleanExtra(KEY_SHOW_KEYBOARD, false);
    }

    private void initLoader() {
        ReviewDataSource dataSource = new ReviewDataSource(this, reviews, newsId);
        dataLoader = new ListLoader<NewsDetailReviewListModel, NewsReviewModel>(dataSource);
        // Takes the recyclerView and loadingView made in initViews, so initLoader must run after
        // it.
        dataLoader.setLoadStateHelper(new NewsImageReviewLoadStateHelper(recyclerView, loadingView));
        dataLoader.setLoadMoreHelper(new RecyclerLoadMoreHelper(recyclerView));
        dataLoader.addLoadListener(new ReviewDetailLoadListener(this, newsId));
        dataLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean isAppend, NewsDetailReviewListModel mainModel) {
                // Only the first success does this setup; later pages and refreshes leave
                // detailModel, the input bar and the share state unchanged.
                if (detailModel == null) {
                    detailModel = mainModel;
                    inputBar.setCollectVisible(mainModel.is_favorite);
                    if (showKeyboard) {
                        imageReviewHelper.setReplyTarget(newsId, null, null, createTime);
                    }

                    // Without a share body the share helper is not updated and the right button
                    // stays hidden.
                    if (detailModel.share_body != null) {
                        shareController.updateFromReview(detailModel);
                        titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
                    }

                    // Applied once from the first model, so a later change to the no-talking state
                    // is not picked up until the activity is recreated.
                    adapter.setBlocked(mainModel.isNoTalking());
                }
            }
        });
        // When offline, this shows status STATUS_NONETWORK and does not load. A tap on the loading view
        // starts the load later.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            dataLoader.load();
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * Any GenericEventData delivered here refreshes the list, whatever its content.
     */
    public void onEventMainThread(GenericEventData event) {
        dataLoader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from the base class or the share service is printed and dropped so the
        // result callback cannot crash the screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the list helper before the loader is destroyed and the input bar released.
        scrollController.unregister();
        dataLoader.destroy();
        releaseInputBar();
    }

    protected void releaseInputBar() {
        // The null check and reset let this run more than once without releasing the panel twice.
        if (inputBar != null) {
            inputBar.releasePanel();
            inputBar = null;
        }
    }
}
