/*
 * Cleans or restyles the light markup in message text. <em> tags are either removed or turned into
 * colored font tags, and anchor tags are either removed or parsed into a ContentValues that holds
 * the plain text, the link span and the href. The string methods return null or empty input
 * unchanged, while parseAnchorValues returns null for it.
 */
package com.oblatia.message.helper;

import android.content.ContentValues;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageContentHelper {


    public static String stripEmTags(String param) {
        if (TextUtils.isEmpty(param)) {
            return param;
        }
        param = param.replaceAll("<em>", "");
        return param.replaceAll("</em>", "");
    }

    public static String highlightEmTags(String param) {
        if (TextUtils.isEmpty(param)) {
            return param;
        }
        // Each <em> pair becomes an HTML font tag with a fixed pink color.
        param = param.replaceAll("<em>", "<font color='#F07BB5'>");
        return param.replaceAll("</em>", "</font>");
    }

    public static String stripAnchorTags(String param) {
        if (TextUtils.isEmpty(param)) {
            return param;
        }
        // The non-greedy pattern removes each opening anchor tag together with its attributes.
        param = param.replaceAll("<a.*?>", "");
        return param.replace("</a>", "");
    }

    public static ContentValues parseAnchorValues(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        String temp_str = param;
        Pattern p = Pattern.compile("<a[^>]{0,2000}?>.{0,2000}?<\\/a>");
        Matcher m = p.matcher(temp_str);
        // The match only confirms that a complete anchor exists, and only the first anchor's span
        // and href are recorded.
        if (m.find()) {
            ContentValues values = new ContentValues();
            values.put("content", stripAnchorTags(param));

            temp_str = param.replaceAll("<a.*?>", "<a>");
            values.put("start", 0);
            values.put("end", 0);

            // Opening tags are first shortened to "<a>" so the span can be measured against the
            // stripped text. For example, "Hi <a href=\"x\">go</a>" becomes "Hi <a>go</a>", giving
            // start 3 and end 8-3=5, which covers "go" in "Hi go". Both stay 0 unless both tags
            // are present.
            if (temp_str.contains("<a>") && temp_str.contains("</a>")) {
                int start = temp_str.indexOf("<a>");
                int end = temp_str.indexOf("</a>");
                end = end - 3;// "<a>"标签 占的长度3
                values.put("start", start);
                values.put("end", end);
            }
            values.put("uri", "");

            // The first href="..." anywhere in the text supplies uri, with the prefix and closing
            // quote cut off. uri stays "" when there is no href.
            p = Pattern.compile("href=\".*?\"");
            m = p.matcher(param);
            if (m.find()) {
                String uri = m.group();
                uri = uri.replace("href=\"", "");
                if (!StringUtils.isNull(uri)) {
                    uri = uri.substring(0, uri.length() - 1);
                    values.put("uri", uri);
                }
            }

            return values;
        }

        return null;
    }

    /**
     * Removes em tags first, then anchor tags, and passes null or empty input through.
     */
    public static String stripAllTags(String param) {
        param = stripEmTags(param);
        param = stripAnchorTags(param);
        return param;
    }
}
