package com.oblatia.framework.ui.text;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Shows a piece of content text in a view, cut to the given number of lines with an ellipsis.
 */
public class ContentTextHelper {

    private static final ContentTextHelper INSTANCE = new ContentTextHelper();

    public static ContentTextHelper getInstance() {
        return INSTANCE;
    }

    public void setText(TextView textView, String text, int maxLines) {
        if (textView == null) {
            return;
        }
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setText(text == null ? "" : text);
    }
}
