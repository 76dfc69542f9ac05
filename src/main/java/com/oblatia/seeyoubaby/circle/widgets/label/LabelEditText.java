package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblatia.seeyoubaby.circle.R;

/**
 * The tag page's input, kept after the tags typed in: one line, its enter key adds the text as a tag.
 */
public class LabelEditText extends EditText {

    public LabelEditText(Context context) {
        super(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setMinWidth(margin * 30);
        setPadding(margin * 3, margin * 2, margin * 3, margin * 2);
        setTextSize(14);
        setSingleLine(true);
        setHint(R.string.bbj_label_input_hint);
        setBackground(null);
    }
}
