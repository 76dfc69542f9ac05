/*
 * Shows the comments as a vertical stack of TextView rows, which setDatas rebuilds from scratch
 * each time it is called. In each row the names are clickable spans tinted itemColor:
 * CommentListView3 for the writer and CommentListView4 for the name replied to. A tap on the row
 * goes through CommentListView1. The three listener fields are package-visible so that those
 * classes can read them when the tap happens, so a listener set after setDatas still receives the
 * events.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.circle.span.SpanMovementMethod;

import java.util.List;

/**
 * The comments under a record, one row each: the writer's name, for a reply "回复" and the name
 * replied to, then the text. A tap on a row reports its index to the item click listener, a long
 * press to the long click listener, and a tap on a name the user id behind it.
 */
public class CommentListView extends LinearLayout {

    private List<BabyCircleHomeComments> datas;
    private int itemColor;
    private int itemSelectorColor;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    OnUserClickListener onUserClickListener;

    public CommentListView(Context context) {
        super(context);
        init();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        itemColor = getResources().getColor(R.color.bbj_praise_item_default);
        itemSelectorColor = getResources().getColor(R.color.bbj_praise_item_selector_default);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserClickListener = listener;
    }

    public List<BabyCircleHomeComments> getDatas() {
        return datas;
    }

    /**
     * Rebuilds every row from the list; a null or empty list leaves the view empty.
     */
    public void setDatas(List<BabyCircleHomeComments> datas) {
        // The list is kept as given and not copied, so getDatas returns the caller's own list.
        this.datas = datas;
        // Old rows are removed before the null check, so a null list also clears what was shown.
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            BabyCircleHomeComments comment = datas.get(i);
            // A null entry gets no row but still uses up its index, so the listeners get the index
            // in datas and not the child index: for [a, null, b] the rows report 0 and 2.
            if (comment != null) {
                addView(buildRow(i, comment));
            }
        }
    }

    private View buildRow(final int position, BabyCircleHomeComments comment) {
        TextView row = new TextView(getContext());
        row.setTextSize(14);
        row.setTextColor(0xFF333333);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(nameSpan(comment.getUser_name(), new CommentListView3(this, itemColor, comment.getUser_id())));
        // With reply_to 0 or a null reply name, the row reads just "name：content".
        if (comment.getReply_to() != 0 && comment.getReply_to_name() != null) {
            text.append(" 回复 ");
            text.append(nameSpan(comment.getReply_to_name(), new CommentListView4(this, itemColor, comment.getReply_to())));
        }
        // The full-width colon is added even when the content is null, so such a row ends at the
        // colon.
        text.append("：");
        if (comment.getContent() != null) {
            text.append(comment.getContent());
        }
        row.setText(text);
        // TextView passes touches to clickable spans only through a movement method, so without
        // this line the names would not react to taps.
        row.setMovementMethod(new SpanMovementMethod(itemSelectorColor, itemSelectorColor));
        row.setOnClickListener(new CommentListView1(this, position));
        row.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire after it.
                return true;
            }
        });
        return row;
    }

    private SpannableString nameSpan(String name, Object clickSpan) {
        SpannableString span = new SpannableString(name == null ? "" : name);
        // The span covers the whole name, and EXCLUSIVE_EXCLUSIVE keeps text appended after it out
        // of the span. A null name gives an empty span that cannot be tapped.
        span.setSpan(clickSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnUserClickListener {
        void onUserClick(int userId);
    }
}
