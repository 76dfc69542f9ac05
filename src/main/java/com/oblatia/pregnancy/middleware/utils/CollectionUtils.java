package com.oblatia.pregnancy.middleware.utils;

import android.text.TextUtils;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.oblatia.app.common.util.ColorUtil;
import com.oblatia.framework.app.AppContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the pregnancy tools: lists, prices, search highlights, plain text for reports, a
 * content's images, and simplified / traditional Chinese.
 */
public class CollectionUtils {
    private static final Pattern IMAGE_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A price with at most two decimals, trailing zeros dropped: 12.50 gives "12.5", 3 gives "3". */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * A search answer's text for Html.fromHtml: the server's highlight (&lt;em&gt;) in the skin's
     * colour, links and images taken out (a link's text stays). Null gives "".
     */
    public static String toHtmlText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("<em>", "<font color='" + ColorUtil.getSkinColorString(AppContext.getContext()) + "'>")
                .replaceAll("</em>", "</font>")
                .replaceAll("<a href=\".*?\">", "")
                .replaceAll("</a>", "")
                .replaceAll("<img.*?>", "");
    }

    /** A search result's title or text as its list shows it (through Html.fromHtml): as toHtmlText. */
    public static String formatDisplayText(String text) {
        return toHtmlText(text);
    }

    /** A text without its markup, as the search report sends it. Null gives "". */
    public static String formatUploadText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("<[^>]*>", "");
    }

    /** The addresses of the images in an HTML content, in their order; empty when it has none. */
    public static List<String> parseImageUrls(String content) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urls;
        }
        Matcher matcher = IMAGE_SRC.matcher(content);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    public static List<String> extractImageUrls(String content) {
        return parseImageUrls(content);
    }

    /** The text in simplified Chinese; null stays null. */
    public static String toSimplified(String text) {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }

    /** The text in traditional Chinese; null stays null. */
    public static String toTraditional(String text) {
        return text == null ? null : ZhConverterUtil.toTraditional(text);
    }
}
