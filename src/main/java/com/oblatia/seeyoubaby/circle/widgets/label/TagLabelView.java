package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.callback.LabelActionListener;

/**
 * One of the baby's earlier tags on the tag page (CustomizeTagController): a tap checks or unchecks it and then tells
 * the listener, which adds it to or removes it from the tags typed in.
 */
public class TagLabelView extends TextView {

    private CustomizeTagItem tagItem;
    private boolean checked;

    public TagLabelView(Context context) {
        super(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setPadding(margin * 3, margin * 2, margin * 3, margin * 2);
        setTextSize(14);
        setChecked(false);
    }

    public CustomizeTagItem getTagItem() {
        return tagItem;
    }

    public void setTagItem(CustomizeTagItem tagItem) {
        this.tagItem = tagItem;
        setText(tagItem.tag_name);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(checked ? R.drawable.bbj_rect_label_marked : R.drawable.bbj_rect_label);
        setTextColor(checked ? 0xFFFFFFFF : 0xFF666666);
    }

    public void setActionListener(final LabelActionListener listener) {
        setOnClickListener(v -> {
            setChecked(!checked);
            listener.onTagClick();
        });
    }
}
