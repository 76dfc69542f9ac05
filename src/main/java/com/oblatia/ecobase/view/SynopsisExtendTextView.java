package com.oblatia.ecobase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A brand special's description: folded to its first two lines, with an arrow after them
 * ("▼"); a tap unfolds the whole text ("▲") and a second tap folds it again.
 */
public class SynopsisExtendTextView extends TextView implements View.OnClickListener {

    private static final int FOLDED_LINES = 2;
    private String text = "";
    private boolean extended;

    public SynopsisExtendTextView(Context context) {
        this(context, null);
    }

    public SynopsisExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setArrowText(String text) {
        this.text = text == null ? "" : text;
        extended = false;
        show();
    }

    @Override
    public void onClick(View v) {
        extended = !extended;
        show();
    }

    private void show() {
        setMaxLines(extended ? Integer.MAX_VALUE : FOLDED_LINES);
        setEllipsize(extended ? null : TextUtils.TruncateAt.END);
        setText(text + (extended ? " \u25B2" : " \u25BC"));
    }
}
