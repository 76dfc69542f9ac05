/*
 * Shows up to six search tags as a two-column table and reports which tag was clicked. setTags
 * rebuilds the rows and toggles the companion empty view, and createRow and createTagView build
 * the cells and attach the shared click listener. That listener reads the list back through
 * toJsonString and the tag's position through indexOfTag. setEmptyView must be called before
 * setTags, since both of its paths change that view's visibility.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class NewsTagTableLayout extends TableLayout {

    public static final int MAX_TAGS = 6;
    public static final int POS_ID = 20;
    public static final int FUNC_ID = 23;
    public static final int FROM_SOURCE = 0;
    private static final int WORDS_TYPE = 6;

    /**
     * Passed to setShowDividers so dividers are drawn only between the two cells of a row.
     */
    private static final int DIVIDER_MIDDLE = 2;

    private View emptyView;

    /**
     * Holds the list last accepted by setTags, possibly cut to MAX_TAGS; toJsonString reads it
     * when a tag is clicked.
     */
    private List<NewsDetailReviewListModel.TagModel> tags;

    public NewsTagTableLayout(Context context) {
        super(context);
        init(context);
    }

    public NewsTagTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setTags(List<NewsDetailReviewListModel.TagModel> labels) {
        removeAllViews();
        // Fewer than two tags shows no table at all and hides the empty view; the old rows have
        // already been removed.
        if (labels == null || labels.isEmpty() || labels.size() < 2) {
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        if (labels.size() > MAX_TAGS) {
            labels = labels.subList(0, MAX_TAGS);
        }
        this.tags = labels;
        TableRow parent = null;
        // A new row starts at every even index, so tags fill rows in pairs: 5 tags start rows at
        // 0, 2 and 4.
        for (int i = 0, count = labels.size(); i < count; i++) {
            if (i % 2 == 0) {
                parent = createRow(getContext());
                addView(parent);
            }
            createTagView(labels.get(i).name, parent);
        }
        // An odd count leaves the last row half filled, so a blank cell with no click listener
        // keeps the last tag at half width like the others.
        if (labels.size() % 2 != 0 && parent != null) {
            TextView emptyTags = (TextView) createTagView("", parent);
            emptyTags.setOnClickListener(null);
        }
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private TableRow createRow(Context context) {
        final TableRow row = new TableRow(context);
        row.setDividerDrawable(getResources().getDrawable(R.drawable.btg_line_vertical));
        row.setDividerPadding(DensityUtil.dip2px(context, 7));
        row.setShowDividers(DIVIDER_MIDDLE);
        return row;
    }

    private View createTagView(String text, ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        final Context context = getContext();
        // The cell is inflated without a root and then added to the row, which gives it the row's
        // LinearLayout-based params. Width 0 with weight 1 makes the two cells share the row
        // equally, at 40dp high.
        TextView tag = (TextView) SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.textview_news_tag_table, null, false);
        tag.setText(text);
        tag.setOnClickListener(tagClickListener);
        parent.addView(tag);
        if (tag.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
            params.width = 0;
            params.weight = 1.0f;
            params.height = DensityUtil.dip2px(context, 40);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            tag.setLayoutParams(params);
        }
        return tag;
    }

    private OnClickListener tagClickListener = new NewsTagTableLayout$1(this);

    private int indexOfTag(View tag) {
        if (tag == null || !(tag.getParent() instanceof ViewGroup)) {
            return -1;
        }
        ViewGroup row = (ViewGroup) tag.getParent();
        int listIndex = (row.getParent() instanceof ViewGroup) ? ((ViewGroup) row.getParent()).indexOfChild(row) : -1;
        if (listIndex < 0) {
            return -1;
        }
        int rowIndex = row.indexOfChild(tag);
        // setTags gives every row two cells, so the index is row position times two plus cell
        // position plus one. For example, the second row's right cell gives 1*2+1+1 = 4.
        return listIndex * row.getChildCount() + rowIndex + 1;
    }

    // Lets the click listener reach the private indexOfTag
    static int access$7300(NewsTagTableLayout layout, View view) {
        return layout.indexOfTag(view);
    }

    /**
     * Builds a JSON-style array of the tag names, such as ["a","b"], or an empty string when no
     * tags are set.
     */
    final String toJsonString() {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        final Iterator<NewsDetailReviewListModel.TagModel> it = tags.iterator();
        if (!it.hasNext()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        builder.append('[');
        while (true) {
            final NewsDetailReviewListModel.TagModel label = it.next();
            builder.append("\"" + label.name + "\"");
            builder.append(it.hasNext() ? "," : "]");
            if (!it.hasNext()) {
                break;
            }
        }
        return builder.toString();
    }
}
