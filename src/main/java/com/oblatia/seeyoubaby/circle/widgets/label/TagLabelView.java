package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;

import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.callback.LabelActionListener;

/**
 * One of the baby's earlier tags on the tag page (CustomizeTagController), in the typed tag's frame: a tap checks or
 * unchecks it (the filled frame) and then tells the listener, which adds it to or removes it from the tags typed in.
 */
public class TagLabelView extends LabelTextView {

    public TagLabelView(Context context) {
        super(context);
        setChecked(false);
    }

    public CustomizeTagItem getTagItem() {
        return getItem();
    }

    public void setTagItem(CustomizeTagItem tagItem) {
        setItem(tagItem);
    }

    public boolean isChecked() {
        return isMarked();
    }

    public void setChecked(boolean checked) {
        setMarked(checked);
        if (!checked) {
            setTextColor(0xFF666666);
        }
    }

    public void setActionListener(final LabelActionListener listener) {
        setOnClickListener(v -> {
            setChecked(!isChecked());
            listener.onTagClick();
        });
    }
}
