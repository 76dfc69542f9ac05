/*
 * Builds text with character styles applied to placeholder spaces next to plain text. Each
 * CharacterStyle gets its own one-space span, put before the text, or after it when styleLeft is
 * true. With no styles, the text is returned unchanged, possibly null.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

public class SpanUtils {

    public static CharSequence createStyledText(String text, Context context, CharacterStyle... nameStyle) {
        return appendStyledText(false, text, context, nameStyle);
    }

    public static CharSequence appendStyledText(boolean styleLeft, String text, Context context, CharacterStyle... nameStyle) {
        if (nameStyle != null && nameStyle.length > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // styleLeft puts the text first, so the styled spaces follow it; an empty or null text
            // is not added.
            if (styleLeft && !TextUtils.isEmpty(text)) {
                ssb.append(text);
            }

            for (int i = 0; i < nameStyle.length; i++) {
                appendSpan(ssb, " ", nameStyle[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!styleLeft && !TextUtils.isEmpty(text)) {
                ssb.append(text);
            }

            return ssb;
        } else {
            return text;
        }
    }

    /**
     * 在SpannableStringBuilder后边添加文字并设置span
     */
    public static SpannableStringBuilder appendSpan(SpannableStringBuilder ssb, CharSequence text, Object what, int flags) {
        // The span runs from the old length to the new one. Example: length 3, append " " gives a
        // span on 3 to 4. With EXCLUSIVE_EXCLUSIVE, later appends stay outside it.
        int start = ssb.length();
        ssb.append(text);
        ssb.setSpan(what, start, ssb.length(), flags);

        return ssb;
    }

}
