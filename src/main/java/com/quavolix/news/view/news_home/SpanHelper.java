/*
 * Static helpers that build spanned text carrying a ForegroundColorSpan or IconTextSpan badges. A
 * replacement span needs characters to cover, so the badge helpers insert placeholder characters
 * and attach one span to each. Spans are taken straight from the builders with getSpan, so strings
 * built from the same builder share one span instance.
 */
package com.quavolix.news.view.news_home;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.oblatia.sdk.core.StringUtils;

public class SpanHelper {

    /**
     * 设置多彩文字
     */
    public static SpannableString applyColorSpan(String content, int start, int end, int color) {
        // start and end must lie within content, or setSpan throws IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 在文字的头部添加ReplacementSpan
     */
    public static SpannableString applyLeadingSpan(IconTextSpanBuilder spanBuilder, String content) {
        // A space is added in front and the span covers only that space. Example: "Hot" becomes "
        // Hot", with the badge on index 0.
        return SpanHelper.applySpan(spanBuilder, " " + content, 0, 1);
    }

    /**
     * 在文字的尾部添加ReplacementSpan
     */
    public static SpannableString applyTrailingSpan(IconTextSpanBuilder spanBuilder, String content) {
        // A space is added at the end and the badge covers it. Example: "Hot" becomes "Hot " with
        // the span on 3 to 4; content must not be null.
        return SpanHelper.applySpan(spanBuilder, content + " ", content.length(), content.length() + 1);
    }

    /**
     * 构建多彩文字
     *
     * @param spanBuilders 每段的配置信息
     * @param content      文字内容
     */
    public static SpannableStringBuilder buildSpannedSegments(IconTextSpanBuilder[] spanBuilders, String content) {
        return buildSpannedSegmentsAt(spanBuilders, content, 0);
    }

    public static SpannableStringBuilder buildSpannedSegmentsAtEnd(IconTextSpanBuilder[] spanBuilders, String content) {
        // Puts the badges after the last character of content.
        return buildSpannedSegmentsAt(spanBuilders, content, content != null ? content.length() : 0);
    }

    /**
     * With no builders, returns the plain text, or null if content is null. Otherwise the
     * placeholder comes from StringUtils.pad, and the loop below assumes it has exactly one
     * character per builder.
     */
    public static SpannableStringBuilder buildSpannedSegmentsAt(IconTextSpanBuilder[] spanBuilders, String content, int position) {
        if (spanBuilders == null) {
            return content != null ? new SpannableStringBuilder(content) : null;
        }
        int builderLength = spanBuilders.length;
        String placeHolderText = StringUtils.pad("1", builderLength, '1');
        int contentLength = content.length();
        StringBuffer sb = new StringBuffer();
        // Inserts the placeholder in the middle, in front or at the end. Example: "News", 2
        // builders, position 4 gives "News" followed by the 2 placeholder characters, with spans
        // on 4 and 5. Any other position leaves the content unchanged.
        if (position > 0 && position < contentLength) {
            sb.append(content.substring(0, position));
            sb.append(placeHolderText);
            sb.append(content.substring(position, contentLength));
        } else if (position == 0) {
            sb.append(placeHolderText);
            sb.append(content);
        } else if (position == contentLength) {
            sb.append(content);
            sb.append(placeHolderText);
        } else {
            sb.append(content);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb.toString());

        // INCLUSIVE_EXCLUSIVE means text inserted at a span's start becomes part of that span.
        // Builder i always covers character position + i.
        for (int i = position, builderIndex = 0; i < position + builderLength; i++, builderIndex++) {
            IconTextSpan span = spanBuilders[builderIndex].getSpan();
            spannableStringBuilder.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * 自定义span
     *
     * @param spanBuilder 配置
     * @param content     文字内容
     * @param start       span开始位置
     * @param end         span结束位置
     */
    public static SpannableString applySpan(IconTextSpanBuilder spanBuilder, String content, int start, int end) {
        // The builder's own span instance is attached, not a copy.
        IconTextSpan span = spanBuilder.getSpan();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
