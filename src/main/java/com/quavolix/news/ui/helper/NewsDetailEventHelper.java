/*
 * Keeps a news detail page's review list, adapter, input bar and review count in step with events
 * that arrive through EventBus handlers named onEventMainThread. Collect events set the input
 * bar's collect state, and praise events update one review's praise flag and count. Reply events
 * raise the count and, for top-level replies, put the new review at the front of the list. Removal
 * events lower the count and drop the review. Changes to the count are written to reviewListModel,
 * shown on the input bar, passed to countListener and posted as ReviewCountEvent. Subclasses
 * implement onReviewChanged, which runs after a review is added.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.quavolix.news.event.CollectEvent;
import com.quavolix.news.event.PraiseEvent;
import com.quavolix.news.event.ReplyEvent;
import com.quavolix.news.event.ReviewCountEvent;
import com.quavolix.news.event.ReviewRemovedEvent;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public abstract class NewsDetailEventHelper {

    /**
     * This list is changed in place, so the adapter is notified after each change, and
     * refreshEmptyState reads it to choose between the empty view and the list view.
     */
    private List<NewsReviewModel> reviews;
    private NewsDetailAdapter adapter;
    private int targetId;
    private long topicId;
    private View emptyView;
    private View reviewListView;
    private CommonInputBar inputBar;
    public static final int TYPE_REVIEW = 1;
    /**
     * It starts at 0, so replies and removals with a nonzero level are ignored until
     * setReplyMode(TYPE_REVIEW) is called.
     */
    private int replyMode;
    private NewsDetailReviewListModel reviewListModel;
    ReviewCountListener countListener;

    protected NewsDetailEventHelper(View emptyView, int targetId, List<NewsReviewModel> reviews,
                                    NewsDetailAdapter adapter, CommonInputBar inputBar,
                                    long topicId) {
        this.emptyView = emptyView;
        this.targetId = targetId;
        this.reviews = reviews;
        this.adapter = adapter;
        this.inputBar = inputBar;
        this.topicId = topicId;
    }

    /**
     * Called only after a top-level reply has been added to the front of reviews and the adapter
     * has been notified.
     */
    public abstract void onReviewChanged();

    public void setCountListener(ReviewCountListener countListener) {
        this.countListener = countListener;
    }

    public void setTarget(int targetId, long topicId) {
        this.targetId = targetId;
        this.topicId = topicId;
    }

    public void setReviewListView(View reviewListView) {
        this.reviewListView = reviewListView;
    }

    public void setReplyMode(int mode) {
        this.replyMode = mode;
    }

    public void setReviewListModel(NewsDetailReviewListModel model) {
        this.reviewListModel = model;
    }

    public void register() {
        EventBus.getDefault().a(this);
    }

    public void unregister() {
        EventBus.getDefault().d(this);
    }

    /**
     * 同步评论区域收藏状态
     */
    public void onEventMainThread(CollectEvent event) {
        // Events for other targets are ignored. When reverse is false, the input bar gets the
        // opposite of isCollected, so a collected event shows as not collected. When reverse is
        // true, the value is passed through unchanged.
        if (event.getTargetId() != targetId) {
            return;
        }
        if (!event.reverse) {
            inputBar.setCollectState(event.isCollected() ? false : true);
        } else {
            inputBar.setCollectState(event.isCollected());
        }
    }

    /**
     * 同步评论区点赞状态
     */
    public void onEventMainThread(PraiseEvent event) {
        // Only the first review with a matching id is touched. Its count moves by one only if the
        // flag actually changes: praise_count 5 with is_praise false becomes 6. Because changed is
        // set on any id match, the adapter is refreshed even when the state was already equal.
        boolean changed = false;
        for (NewsReviewModel review : reviews) {
            if (review.id == event.getReviewId()) {
                if (review.is_praise != event.isPraised()) {
                    review.is_praise = event.isPraised();
                    review.praise_count += event.isPraised() ? 1 : -1;
                }
                changed = true;
                break;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With no reviewListModel, nothing is updated at all, not even the input bar or the listener.
     */
    private void updateReviewCount(int count) {
        if (reviewListModel == null) {
            return;
        }
        reviewListModel.review_count = count;
        inputBar.setReviewCount(count);
        if (countListener != null) {
            countListener.onReviewCountChanged(count);
        }
    }

    /**
     * 同步评论数
     */
    public void onEventMainThread(ReplyEvent event) {
        // Stops at the first failed check: unsuccessful events, events with no data, other topics,
        // and payloads with no review.
        if (!event.success) {
            return;
        }
        if (event.data == null) {
            return;
        }
        if (event.getTopicId() != topicId) {
            return;
        }
        if (((NewsReplyModel) event.data).review == null) {
            return;
        }
        // A nonzero level only raises the count, and only in TYPE_REVIEW mode for the same target.
        // The list is not changed, for example a count of 10 becomes 11.
        if (event.getLevel() != 0) {
            if (this.replyMode == TYPE_REVIEW && targetId == event.getTargetId()) {
                int count = getReviewCount() + 1;
                updateReviewCount(count);
                EventBus.getDefault().e(new ReviewCountEvent(TYPE_REVIEW, true, count));
            }
            return;
        }
        if (event.getTargetId() != targetId) {
            return;
        }
        // For a top-level reply, the count is updated and posted before the review is added, then
        // the list view and empty state are refreshed.
        int count = getReviewCount() + 1;
        updateReviewCount(count);
        EventBus.getDefault().e(new ReviewCountEvent(TYPE_REVIEW, true, count));
        //添加评论到第一条
        reviews.add(0, ((NewsReplyModel) event.data).review);
        adapter.notifyDataSetChanged();
        onReviewChanged();
        refreshEmptyState();
    }

    /**
     * 更新当前的是否有评论内容
     */
    private void refreshEmptyState() {
        //更新是否显示无评论视图
        if (reviews.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (reviewListView != null) {
                reviewListView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (reviewListView != null) {
                reviewListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 同步评论数
     */
    public void onEventMainThread(ReviewRemovedEvent event) {
        // Removals with a nonzero level are counted only in TYPE_REVIEW mode for this target, and
        // only when the review id is found in reviews. The list itself is not changed in that
        // case.
        if (!event.success) {
            return;
        }
        if (event.getTopicId() != topicId) {
            return;
        }
        if (event.getLevel() != 0) {
            if (this.replyMode == TYPE_REVIEW && targetId == event.getTargetId()) {
                boolean removeSuccess = false;
                for (NewsReviewModel review : reviews) {
                    if (review.id == event.getReviewId()) {
                        removeSuccess = true;
                        break;
                    }
                }
                if (!removeSuccess) {
                    return;
                }
                int count = getReviewCount() - 1;
                updateReviewCount(count);
                EventBus.getDefault().e(new ReviewCountEvent(2, true, count));
            }
            return;
        }
        boolean removeSuccess;
        if (event.getTargetId() != targetId) {
            return;
        }
        // For a top-level removal, the count drops by one plus the removed review's own
        // review_count. For example, 10 with review_count 3 gives 6. If no id matches, the count
        // still drops by one, and the adapter is not notified.
        int count = getReviewCount() - 1;
        removeSuccess = false;
        for (NewsReviewModel review : reviews) {
            if (review.id == event.getReviewId()) {
                removeSuccess = true;
                // The loop breaks right after the remove, so the for-each iterator is never
                // advanced over the changed list.
                reviews.remove(review);
                count -= review.review_count;
                EventBus.getDefault().e(new ReviewCountEvent(2, true, count));
                break;
            }
        }
        updateReviewCount(count);
        if (removeSuccess) {
            adapter.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    /**
     * Returns 0 when no reviewListModel is set, so a reply would then make the posted count 1.
     */
    private int getReviewCount() {
        if (reviewListModel == null) {
            return 0;
        }
        return reviewListModel.review_count;
    }

    /**
     * 销毁时注销事件订阅
     */
    public void destroy() {
        unregister();
    }
}
