package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;

/**
 * A tag typed in on the tag page: its name in a frame; the first delete on an empty input marks it (a filled frame),
 * the second removes it.
 */
public class LabelTextView extends TextView {

    private CustomizeTagItem item;
    private boolean marked;

    public LabelTextView(Context context) {
        super(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setPadding(margin * 3, margin * 2, margin * 3, margin * 2);
        setTextSize(14);
        setMarked(false);
    }

    public CustomizeTagItem getItem() {
        return item;
    }

    public void setItem(CustomizeTagItem item) {
        this.item = item;
        setText(item.tag_name);
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        setBackgroundResource(marked ? R.drawable.bbj_rect_label_marked : R.drawable.bbj_rect_label);
        setTextColor(marked ? 0xFFFFFFFF : 0xFFFF5A7E);
    }
}
