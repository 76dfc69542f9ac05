/*
 * Keeps a page's review list, its adapter, the input bar and the stored review count in step with
 * EventBus events for collecting, praising, replying and deleting. Events are filtered by targetId
 * and topicId, and the count lives in reviewListModel and is pushed to the input bar and an
 * optional PraiseCommendHelper. register must be called for events to arrive, and unregister, also
 * reached through onDestroy, stops them; subclasses supply onReviewsChanged, called after a new
 * top-level review is inserted.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.event.ReplyAddedEvent;
import com.quavolix.news.event.ReviewCountEvent;
import com.quavolix.news.event.ReviewDeleteEvent;
import com.quavolix.news.event.ReviewPraiseEvent;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ReviewListHelper {

    /**
     * With this type, targetId is the id of a review, and replies under it change the count.
     */
    public static final int TYPE_REVIEW = 1;

    protected ReviewListHelper(View rootView, int targetId, List<NewsReviewModel> reviews, NewsDetailAdapter adapter, CommonInputBar inputBar, long topicId) {
        this.rootView = rootView;
        this.targetId = targetId;
        this.reviews = reviews;
        this.adapter = adapter;
        this.inputBar = inputBar;
        this.topicId = topicId;
    }

    private NewsDetailAdapter adapter;
    private CommonInputBar inputBar;

    PraiseCommendHelper reviewCountListener;

    private List<NewsReviewModel> reviews;
    private int type;
    private int targetId;
    private long topicId;

    private View rootView, emptyView;

    private NewsDetailReviewListModel reviewListModel;


    public void setListener(PraiseCommendHelper listener){
        reviewCountListener = listener;
    }

    public void setTarget(int targetId, long topicId) {
        this.targetId = targetId;
        this.topicId = topicId;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReviewListModel(NewsDetailReviewListModel reviewListModel) {
        this.reviewListModel = reviewListModel;
    }

    /**
     * greenrobot EventBus calls the onEventMainThread methods below on the main thread, chosen by
     * event type.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success the input bar shows the event's collected flag; on failure it shows the opposite.
     */
    public void onEventMainThread(NewsCollectEvent event) {
        if (event.getTargetId() == targetId) {
            if (!event.success) {
                inputBar.setCollectVisible(!event.isCollected());
            } else {
                inputBar.setCollectVisible(event.isCollected());
            }
        }
    }


    public void onEventMainThread(ReviewPraiseEvent event) {
        boolean isFound = false;

        for (NewsReviewModel review : reviews) {
            if (review.id == event.getReviewId()) {
                isFound = true;

                // Changes only when the flag differs, so a repeated event is not counted twice;
                // for example 5 praises with is_praise false and a praise event give 6.
                if (review.is_praise != event.isPraise()) {
                    review.is_praise = event.isPraise();
                    review.praise_count += event.isPraise() ? 1 : -1;
                }

                break;
            }
        }

        // The adapter is refreshed whenever the review is found, even if nothing changed.
        if (isFound) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateReviewCount(int count){
        // Without a model nothing is updated, and getReviewCount returns 0 in that case.
        if(reviewListModel == null){
            return;
        }
        reviewListModel.review_count = count;
        inputBar.setCommentCount(count);

        if(reviewCountListener != null) {
            reviewCountListener.setCommendCount(count);
        }
    }




    public void onEventMainThread(ReplyAddedEvent event) {
        if (!event.success) {
            return;
        }

        if (event.data == null) {
            return;
        }

        if (event.getTopicId() != topicId) {
            return;
        }

        NewsReviewModel tmp = ((NewsReplyModel) event.data).review;
        if (tmp == null) {
            return;
        }

        // A parent of 0 is a new top-level review that is inserted at index 0; a reply only raises
        // the count when this helper is TYPE_REVIEW for the review it answers.
        if (event.getParentId() == 0) {
            if (event.getNewsId() != targetId) {
                return;
            }

            // For example a stored count of 10 becomes 11, which is saved, shown and posted.
            int total = getReviewCount() + 1;

            updateReviewCount(total);
            EventBus.getDefault().post(new ReviewCountEvent(1, true, total));

            // The new review goes to the head of the list before the adapter is told.
            reviews.add(0, ((NewsReplyModel) event.data).review);
            adapter.notifyDataSetChanged();

            onReviewsChanged();
            updateEmptyState();
        } else {
            if (type == TYPE_REVIEW && targetId == event.getParentId()) {
                int total = getReviewCount() + 1;

                updateReviewCount(total);
                EventBus.getDefault().post(new ReviewCountEvent(1, true, total));
            }
        }
    }

    /**
     * Either view may be null; an empty list shows rootView and hides emptyView, and a non-empty
     * list does the reverse.
     */
    private void updateEmptyState(){
        if(reviews.isEmpty()){
            if(rootView!=null){
                rootView.setVisibility(View.VISIBLE);
            }
            if(emptyView!=null){
                emptyView.setVisibility(View.GONE);
            }
        }else{
            if(rootView!=null){
                rootView.setVisibility(View.GONE);
            }
            if(emptyView!=null){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(ReviewDeleteEvent event) {
        if (!event.success) {
            return;
        }

        if (event.getTopicId() != topicId) {
            return;
        }

        // Floor 0 marks a top-level review, matched against newsId.
        if (event.getFloor() == 0) {
            if (event.getNewsId() != targetId) {
                return;
            }

            // The count drops by one plus the removed review's own review_count; for example 20
            // with a review holding 3 gives 16.
            int count = getReviewCount() - 1;

            boolean isFound = false;

            for (NewsReviewModel review : reviews) {
                if (review.id == event.getReviewId()) {
                    isFound = true;

                    // Breaking right after the remove keeps the for-each loop from advancing over
                    // the changed list.
                    reviews.remove(review);

                    count -= review.review_count;
                    EventBus.getDefault().post(new ReviewCountEvent(2, true, count));

                    break;
                }
            }

            // Runs even when the review is not found, so the count still drops by one, but
            // ReviewCountEvent is posted only on a match.
            updateReviewCount(count);
            if (isFound) {
                adapter.notifyDataSetChanged();
            }

            updateEmptyState();
        } else {
            // A reply deletion lowers the count by one only for a TYPE_REVIEW helper whose
            // targetId equals the floor and whose list holds the deleted id.
            if (type == TYPE_REVIEW && targetId == event.getFloor()) {
                for (NewsReviewModel review : reviews) {
                    if (review.id == event.getReviewId()) {
                        int total = getReviewCount() - 1;

                        updateReviewCount(total);
                        EventBus.getDefault().post(new ReviewCountEvent(2, true, total));

                        break;
                    }
                }
            }
        }
    }

    private int getReviewCount() {
        if (reviewListModel == null) {
            return 0;
        }

        return reviewListModel.review_count;
    }

    public void onDestroy(){
        unregister();
    }

    public abstract void onReviewsChanged();
}
