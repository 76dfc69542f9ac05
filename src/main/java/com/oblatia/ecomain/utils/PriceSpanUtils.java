package com.oblatia.ecomain.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.oblatia.ecomain.model.PriceItemDo;

import java.util.List;

/**
 * A price's text in runs of their own sizes: each PriceItemDo sizes the text from where the run
 * before it ended (0 for the first) to its own end, so "¥12.5" with ends 1, 3, 5 sizes "¥", "12"
 * and ".5". Runs past the text's end are cut to it.
 */
public class PriceSpanUtils {

    public static CharSequence getPriceSpan(String text, List<PriceItemDo> items) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (items == null) {
            return span;
        }
        int start = 0;
        for (PriceItemDo item : items) {
            int end = Math.min(item.end, span.length());
            if (end > start) {
                span.setSpan(new AbsoluteSizeSpan((int) item.size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        return span;
    }

    /** The same runs for a price with decimals (sign, whole part, decimals). */
    public static CharSequence getDecimalPriceSpan(String text, List<PriceItemDo> items) {
        return getPriceSpan(text, items);
    }
}
