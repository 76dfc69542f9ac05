package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailContentModel;
import com.quavolix.news.model.NewsReviewModel;

/**
 * The replies under a comment of a news detail page: one row each (NewsDetailSubReviewAdapter's
 * rows, stacked, since the comment list scrolls them), and the comment's reply count in the row's
 * reply button.
 */
public class NewsDetailSubReviewLayout extends LinearLayout {

    private Fragment fragment;
    private TextView reviewCountTv;
    private int newsId;

    public NewsDetailSubReviewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NewsDetailSubReviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReviewCountTv(TextView reviewCountTv) {
        this.reviewCountTv = reviewCountTv;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    /**
     * Shows the replies of the comment model; with countOnly (the video page's list) only its reply
     * count shows.
     */
    public void setMainReviewModel(NewsReviewModel model, boolean countOnly) {
        if (reviewCountTv != null) {
            reviewCountTv.setText(model.review_count > 0 ? String.valueOf(model.review_count)
                    : getContext().getString(R.string.news_reply));
        }
        removeAllViews();
        if (countOnly || model.sub_review == null || model.sub_review.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // A reply opens the comment's thread, which the adapter finds through the comment's news.
        if (model.news_detail == null) {
            model.news_detail = new NewsDetailContentModel();
            model.news_detail.id = newsId;
        }
        NewsDetailSubReviewAdapter adapter = new NewsDetailSubReviewAdapter(getContext(), model, model.sub_review);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        setVisibility(VISIBLE);
    }
}
