/*
 * Shows a news item's sub-review replies as single TextViews. Each row renders the replier's name,
 * the referenced publisher when there is one, and the content, with a clickable coloured name, a
 * recoloured reply marker and emoji substitution. getView tags each row with its review, and
 * handleItemClick later reads that tag back. Row clicks go to WovenClick with a
 * SubReviewClickClosure factory, whose run calls handleItemClick. Inside the video page that
 * method posts a NewsReviewEvent on the default EventBus; elsewhere it opens the review detail
 * page.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.event.NewsReviewEvent;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.NoUnderlineClickableSpan;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.PressFeedbackTouchListener;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.List;

import de.greenrobot.event.EventBus;

class NewsDetailSubReviewAdapter extends BaseAdapter implements View.OnClickListener {
    private List<NewsReviewModel> reviews;
    private Context context;
    /**
     * Copied from newsModel.news_detail.id in the constructor, so news_detail must be non-null
     * when the adapter is built.
     */
    private int newsId;
    private NewsReviewModel newsModel;

    NewsDetailSubReviewAdapter(Context context, NewsReviewModel newsModel, List<NewsReviewModel> reviews) {
        this.context = context;
        this.reviews = reviews;
        this.newsId = newsModel.news_detail.id;
        this.newsModel = newsModel;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int i) {
        return reviews.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position itself, not an id taken from the review.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // A recycled view is reused as is; the inflated layout's root must be a TextView for both
        // casts to hold.
        if (view == null) {
            textView = (TextView) SkinManager2.with(context).getLayoutInflater().inflate(R.layout.layout_news_detail_sub_review_item, viewGroup, false);
        } else {
            textView = (TextView) view;
        }
        NewsReviewModel review = (NewsReviewModel) getItem(i);
        textView.setText(buildContentText(context, review));
        // The tag is how handleItemClick finds the clicked review, since the shared onClick
        // receives only the view.
        textView.setTag(review);
        textView.setOnClickListener(this);
        // A new touch listener is created on every bind, including for recycled rows.
        textView.setOnTouchListener(new PressFeedbackTouchListener());
        return textView;
    }

    private CharSequence buildContentText(Context context, final NewsReviewModel review) {
        int iconSize = (int) context.getResources().getDimension(R.dimen.list_icon_height_22);
        String formatString;

        String publisher = review.publisher.screen_name;
        // With a reference, the text names both the replier and the replied-to publisher;
        // otherwise it names only the replier.
        if (review.reference != null) {
            String refPublisher = review.reference.publisher.screen_name;
            formatString = context.getString(R.string.sub_review_content_with_reference, publisher, refPublisher, review.content);
        } else {
            formatString = context.getString(R.string.sub_review_content, publisher, review.content);
        }

        SpannableString contentSpannable = new SpannableString(formatString);
        NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                // 回复的用户
                NewsUtils.showReviewError(context, review.publisher.id, review.publisher.error);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is read from SkinManager each time the span is drawn, not once when
                // the span is built.
                ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
            }
        };
        // The span covers the first occurrence of the replier's name in the formatted text; a name
        // "Ann" found at index 0 gives the span [0, 3).
        int startIndex = formatString.indexOf(publisher);
        contentSpannable.setSpan(clickableSpan, startIndex, startIndex + publisher.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_d));
        // Only the first occurrence of the two-character reply marker is dimmed, and text without
        // the marker gets no colour span.
        int replyIndex = formatString.indexOf("回复");
        if (replyIndex != -1) {
            contentSpannable.setSpan(foregroundColorSpan, replyIndex, replyIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Emoji substitution runs last, on text that already carries its spans, using the list
        // icon height for both width and height.
        return ExpressionManager.getInstance().applyEmojisDefault(context, contentSpannable, iconSize, iconSize);
    }

    static final void handleItemClick(NewsDetailSubReviewAdapter adapter, View view, JoinPoint joinPoint) {
        NewsReviewModel model = (NewsReviewModel) view.getTag();
        Context context = view.getContext();
        // In the video page the click is only posted as an event; elsewhere the detail page opens
        // with the news id, the parent review's id, false and the clicked review.
        if (context instanceof NewsDetailVideoActivity) {
            EventBus.getDefault().post(new NewsReviewEvent(adapter.newsModel, model));
        } else {
            NewsReviewDetailActivity.enterActivity(context, adapter.newsId, adapter.newsModel.id, false, model);
        }
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, SubReviewClickClosure::new);
    }
}
