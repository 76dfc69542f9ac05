/*
 * Drives a bottom sheet that lists the replies under one review. The constructor wires the sheet
 * callback, the views and a paged loader. The adapter and the data source share the same reviews
 * list, so clearing it or inserting into it changes what both see. showReviews expands the sheet
 * and reloads from the first page, and the loader's success callback stores the parent review.
 * While the sheet is expanded, the helper is registered on the default EventBus. Its
 * onEventMainThread handlers then insert or remove replies for the current review and news id and
 * adjust that review's reply count.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.quavolix.news.R;
import com.quavolix.news.event.ReplyAddedEvent;
import com.quavolix.news.event.ReviewDeleteEvent;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsReviewDetailAdapter;
import com.quavolix.news.ui.model.NewsReviewDetailDataSource;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.view.LockableBottomSheetBehavior;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.quavolix.news.view.SimpleDividerDecoration;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.helper.loader.LoadStateHelper;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsVideoDetailSubReviewHelper {
    private Activity activity;
    int reviewPosition;
    private List<NewsReviewModel> reviews;
    private ListLoader<NewsReviewDetailModel, NewsReviewModel> dataLoader;
    private NewsReviewDetailDataSource reviewModel;
    private LoadingView loadingView;
    private LockableBottomSheetBehavior sheetBehavior;
    private RecyclerView reviewList;
    private NewsReviewDetailAdapter reviewAdapter;
    private LoadStateHelper stateHelper;
    private RecyclerLoadMoreHelper footerHelper;
    long newsId;
    NewsReviewInputHelper replyListener;

    NewsReviewModel currentReview;
    private LinearLayoutManager layoutManager;

    /**
     * Order matters here: initViews creates reviewList and loadingView, which initLoader passes to
     * the load helpers. The adapter must also exist before setTarget is called.
     */
    public NewsVideoDetailSubReviewHelper(Activity activity,int position, ViewGroup sheet, NewsReviewInputHelper replyListener) {
        this.activity = activity;
        this.reviewPosition = position;
        reviews = new ArrayList<>();
        this.replyListener = replyListener;
        sheetBehavior = (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(sheet);
        setupSheet(sheetBehavior);
        initViews(sheet);
        initLoader();

    }

    /**
     * Stores the position and news id and pushes them to the adapter. currentReview is passed as
     * it stands, which is null until a load or an added reply sets it.
     */
    public void setTarget(int reviewPosition, long newId){
        this.reviewPosition = reviewPosition;
        newsId = newId;
        reviewAdapter.setSourceId(newId);
        reviewAdapter.setNewsIdAndReview(this.reviewPosition, currentReview);
    }

    private void initViews(ViewGroup sheet) {
        loadingView = (LoadingView) sheet.findViewById(R.id.loading_view);
        View editbar = sheet.findViewById(R.id.rl_edit_bar);
        editbar.setOnClickListener(new EditBarClickClosure(this));
        View close = sheet.findViewById(R.id.iv_title_close);
        close.setOnClickListener(new CloseClickClosure(this));

        reviewList = (RecyclerView) sheet.findViewById(R.id.lv_sub_review);
        setupReviewList(reviewList);
        // Kept in a field because onScrolled and addReview use it after setup.
        layoutManager = new LinearLayoutManager(activity);
        reviewList.setLayoutManager(layoutManager);
        reviewAdapter = new NewsReviewDetailAdapter(activity, reviews);
        reviewAdapter.setActionListener(replyListener);
        reviewList.setAdapter(reviewAdapter);
    }
    
    private void initLoader() {
        // Kept so showReviews and addReview can point it at another review id before the list is
        // reloaded or replaced.
        reviewModel = new NewsReviewDetailDataSource(reviews,0);
        stateHelper = new LoadStateHelper(reviewList, loadingView, false);
        dataLoader = new ListLoader<>(reviewModel);
        footerHelper = new RecyclerLoadMoreHelper(reviewList);
        dataLoader.setLoadMoreHelper(footerHelper);
        dataLoader.setLoadStateHelper(stateHelper);
        dataLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsReviewDetailModel>() {

            @Override
            public void onSuccess(boolean isFirstPage, NewsReviewDetailModel data) {
                // A page without a parent review leaves currentReview and the adapter untouched.
                // Otherwise the parent is stored for later event matching, and the whole list is
                // redrawn.
                if (data.news_review == null) {
                    return;
                }
                currentReview = data.news_review;
                reviewAdapter.setNewsIdAndReview(reviewPosition, currentReview);
                reviewAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupReviewList(final RecyclerView lv) {
        reviewList.addItemDecoration(new SimpleDividerDecoration(lv.getContext()));
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Dragging the sheet is turned off when the first visible item is index 0 with its
                // top at exactly 0, or when the list is gone. Any other scroll position turns it
                // back on.
                LinearLayoutManager lm = layoutManager;
                boolean enable = true;
                int position = lm.findFirstVisibleItemPosition();
                View firstChild = lm.findViewByPosition(position);
                if (position == 0 && firstChild.getTop() == 0) {
                    enable = false;
                }
                if (recyclerView.getVisibility() == View.GONE) {
                    enable = false;
                }
                sheetBehavior.setDragEnabled(enable);
            }
        });
    }

    private void setupSheet(LockableBottomSheetBehavior behavior) {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 展开时才接收事件，收起后注销
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The isRegistered checks stop repeated EXPANDED or COLLAPSED callbacks from
                    // registering twice or unregistering a subscriber that isn't registered. Other
                    // states, such as dragging or settling, leave the registration unchanged.
                    if (!EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                        EventBus.getDefault().register(NewsVideoDetailSubReviewHelper.this);
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (EventBus.getDefault().isRegistered(NewsVideoDetailSubReviewHelper.this)) {
                        EventBus.getDefault().unregister(NewsVideoDetailSubReviewHelper.this);

                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // The drag flag is set here only when the config switch is on. Otherwise it stays as the
        // behavior has it until onScrolled or removeReview changes it.
        if(NewsConfigUtil.isBottomSheetFixEnabled()){
            behavior.setDragEnabled(true);
        }
    }

    /**
     * Expanding first lets the sheet callback register for events. The list is cleared and redrawn
     * before refresh, so replies of the previously shown review don't appear while the new one
     * loads.
     */
    public void showReviews(int reviewId) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        reviewModel.setReviewId(reviewId);
        reviews.clear();
        reviewAdapter.notifyDataSetChanged();
        dataLoader.refresh();
    }
    
    private void addReview(NewsReviewModel review, NewsReviewModel subReview) {
        // When there is no current review or its id differs, the data source is pointed at
        // review.id and the old replies are dropped. Example: with current id 7, a review with id
        // 9 leaves a list of just the new reply, while id 7 keeps the existing replies and
        // prepends the new one. The only caller passes currentReview itself, so from there the
        // list is always kept.
        if (currentReview != null && currentReview.id != review.id || currentReview == null) {
            reviewModel.setReviewId(review.id);
            reviews.clear();
        }
        currentReview = review;
        reviewAdapter.setNewsIdAndReview(reviewPosition, currentReview);
        reviews.add(0, subReview);//同级评论中的第一个
        // The count rises by one per added reply, for example from 3 to 4, with no reload.
        currentReview.review_count += 1;
        reviewAdapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(0, 0);//头部插了数据，需要滚动到顶部
        if(!reviews.isEmpty()) {
            stateHelper.showContent();
        } else {
            stateHelper.showEmpty();
        }
        footerHelper.showNormal();
    }

    private void removeReview(int review, int id) {
        // Ignores deletes for any review other than the one shown.
        if (currentReview == null || currentReview.id != review) {
            return;
        }

        // The count is lowered before the search, so it drops by one even when no reply with that
        // id is in the loaded list.
        currentReview.review_count -= 1;

        NewsReviewModel target;
        boolean deleteSuccess = false;
        for (NewsReviewModel re : reviews) {
            if (re.id == id) {
                target = re;
                reviews.remove(target);
                deleteSuccess = true;
                // Breaking right after remove stops the for-each loop from stepping its iterator
                // over the changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        if (deleteSuccess) {
            reviewAdapter.notifyDataSetChanged();
        }
        if (!reviews.isEmpty()) {
            stateHelper.showContent();
        } else {
            // With no replies left, dragging is locked off and the empty state is shown.
            sheetBehavior.setDragEnabled(false);
            stateHelper.showEmpty();
        }
    }

    /**
     * Collapsing also fires the sheet callback, which unregisters the helper from EventBus.
     */
    public void hideSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isExpanded() {
        return sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * EventBus delivers this on the main thread because of the method name. It acts only on a
     * successful reply that carries a sub-review, belongs to this news id, answers the current
     * review and arrives while the sheet is expanded. Anything else returns without changes.
     */
    public void onEventMainThread(ReplyAddedEvent e) {
        if (!e.success) {
            return;
        }
        if (e.data == null) {
            return;
        }
        if (e.getNewsId() != newsId) {
            return;
        }
        if (((NewsReplyModel) e.data).review == null) {
            return;//only for sub review adding
        }
        if (currentReview == null || currentReview.id != e.getParentId()) {
            return;
        }
        if (!isExpanded()) {
            return;
        }
        addReview(currentReview, ((NewsReplyModel) e.data).review);
    }

    /**
     * Acts only on successful deletes for this news id that have a non-zero reply id and a floor
     * matching the current review id. removeReview then looks the reply up by that id.
     */
    public void onEventMainThread(ReviewDeleteEvent e) {
        if (!e.success) {
            return;
        }
        if (e.getNewsId() != newsId) {
            return;
        }
        if (e.getReplyId() == 0) {
            return;
        }
        if (currentReview == null || currentReview.id != e.getFloor()) {
            return;
        }
        removeReview(e.getFloor(), e.getReplyId());
    }
}
