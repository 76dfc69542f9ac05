/*
 * Horizontal, vertically centred row with 10dp side padding that shows one TextView per tag.
 * setTags removes all children, keeps the caller's list itself, and hides the row when the list is
 * null or empty. The stored list feeds getTagsJson, which the shared click listener reads when a
 * tag is tapped.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class NewsTagLayout extends LinearLayout {

    private LayoutParams tagLayoutParams;
    private List<NewsDetailReviewListModel.TagModel> tags;

    public NewsTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int paddingInfo = DensityUtil.dp2px(context, 10.0F);
        setPadding(paddingInfo, 0, paddingInfo, 0);
        // One LayoutParams object with 5dp left and right margins is reused for every tag view.
        tagLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = DensityUtil.dp2px(context, 5.0F);
        tagLayoutParams.rightMargin = DensityUtil.dp2px(context, 5.0F);
    }

    public void setTags(List<NewsDetailReviewListModel.TagModel> tags) {
        removeAllViews();
        this.tags = tags;
        if (tags != null && !tags.isEmpty()) {
            setVisibility(VISIBLE);
            for (NewsDetailReviewListModel.TagModel tag : tags) {
                addTagView(tag.name);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * One listener is shared by all tag views; it tells them apart by their child index.
     */
    private OnClickListener tagClickListener = new NewsTagLayout$1(this);

    private void addTagView(String tagName) {
        // Inflated with attachToRoot false so that addView can attach it with tagLayoutParams.
        TextView tagView = (TextView) SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.textview_news_tag, this, false);
        tagView.setText(tagName);
        tagView.setOnClickListener(tagClickListener);
        addView(tagView, tagLayoutParams);
    }

    /**
     * Builds a JSON-style array string by hand, quoting each name and separating names with
     * commas. Example: names a and b give ["a","b"], and a null or empty list gives an empty
     * string.
     */
    final String getTagsJson() {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        Iterator<NewsDetailReviewListModel.TagModel> contactsIterator = tags.iterator();
        if (!contactsIterator.hasNext()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        while (true) {
            NewsDetailReviewListModel.TagModel next = contactsIterator.next();
            builder.append("\"" + next.name + "\"");
            if (!contactsIterator.hasNext()) {
                builder.append("]");
                return builder.toString();
            }
            builder.append(",");
        }
    }
}
