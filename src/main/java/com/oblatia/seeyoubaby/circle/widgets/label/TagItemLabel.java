package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;

import com.oblatia.seeyoubaby.circle.callback.LabelActionListener;

/**
 * A tag typed in or picked on the tag page (TagInputController): a tap on it removes it.
 */
public class TagItemLabel extends LabelTextView {

    public TagItemLabel(Context context) {
        super(context);
    }

    public void setListener(final LabelActionListener listener) {
        setOnClickListener(v -> listener.onRemove());
    }
}
