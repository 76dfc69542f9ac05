package com.oblatia.framework.ui.text;

import android.text.TextUtils;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.expression.ExpressionManager;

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

    /**
     * The text with its emoji drawn at the given size, cut to maxLines lines of at most maxWidth
     * pixels with an ellipsis.
     */
    public void setLimitedText(TextView textView, int maxWidth, String text, int maxLines, int emojiWidth, int emojiHeight) {
        if (textView == null) {
            return;
        }
        textView.setMaxWidth(maxWidth);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(ExpressionManager.getInstance().createEmojiText(textView.getContext(), text == null ? "" : text, emojiWidth, emojiHeight));
    }

    /** Lifts the limit of setLimitedText, for a view that a list shows again. */
    public void reset(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setMaxWidth(Integer.MAX_VALUE);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
    }
}
