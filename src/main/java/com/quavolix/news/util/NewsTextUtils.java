package com.quavolix.news.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.quavolix.news.ui.news_home.model.NewsHomeOriginalModel;

/**
 * Texts of the feed's shared items.
 */
public class NewsTextUtils {

    /**
     * The quoted post's title after its author's name ("author: title"), the name in bold for the
     * author kinds 1 to 3; null without an author.
     */
    public static SpannableString buildLinkText(NewsHomeOriginalModel originaler, String title) {
        if (originaler == null || originaler.author == null || originaler.author.isEmpty()) {
            return null;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(originaler.author);
        if (originaler.author_type >= 1 && originaler.author_type <= 3) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(": ");
        if (title != null) {
            text.append(title);
        }
        return new SpannableString(text);
    }
}
