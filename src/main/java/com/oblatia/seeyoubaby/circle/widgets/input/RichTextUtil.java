/*
 * Splits HTML-like rich text into paragraph, image and video tags plus the text between them,
 * keeping their order. It also offers small helpers to test a pattern, read a quoted attribute,
 * strip tags and count leading network photos. splitRichText gets its alternation from
 * buildSplitRegex, which always includes the video pattern and adds the paragraph and image
 * patterns by flag.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.text.TextUtils;

import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {
    /**
     * The non-greedy patterns each match one tag, need a space after the tag name, and do not
     * cross line breaks because DOTALL is not set.
     */
    public static String paragraphRegex = "<p .*?>.*?</p>";
    public static String imageRegex = "<img .*?/>";
    public static String videoRegex = "<video .*?></video>";
    public static Pattern paragraphPattern = Pattern.compile(paragraphRegex);
    public static Pattern imagePattern = Pattern.compile(imageRegex);
    public static Pattern videoPattern = Pattern.compile(videoRegex);

    /**
     * 按段落、图片、视频标签切分富文本，保持原有顺序；标签之间的其他文本单独成项
     */
    public static List<String> splitRichText(String testString, boolean withPraph, boolean withImg) {
        // Merge all Regex
        String unionRegex = buildSplitRegex(withPraph, withImg);
        List<String> list = new ArrayList<>();

        if (TextUtils.isEmpty(unionRegex)) {
            list.add(testString);
            return list;
        }

        Pattern pattern = Pattern.compile(unionRegex);
        Matcher matcher = pattern.matcher(testString);

        int endPos = 0;

        // 每次分隔一个图片 p或视频
        while (matcher.find()) {
            // Text between the previous match and this one becomes its own item; the empty gap
            // between adjacent tags is dropped.
            String forward = testString.substring(endPos, matcher.start());
            if (!TextUtils.isEmpty(forward)) {
                list.add(forward);
            }

            list.add(matcher.group());

            // For example, with withImg set, "a<img x/>b" gives "a", "<img x/>" and "b".
            endPos = matcher.end();
        }

        // Trailing text after the last tag is kept; with no match the whole input is the only
        // item, and an empty input yields an empty list.
        if (endPos != testString.length()) {
            list.add(testString.substring(endPos, testString.length()));
        }

        return list;
    }


    /**
     * With both flags the result is (paragraph)|(image)|(video); with neither it is just (video),
     * so the result is never empty.
     */
    public static String buildSplitRegex(boolean withPraph, boolean withImg) {
        StringBuilder unionRegexBuilder = new StringBuilder();

        // Merge all Regex
        if (withPraph) {
            unionRegexBuilder.append("(");
            unionRegexBuilder.append(paragraphRegex);
            unionRegexBuilder.append(")");
        }

        if (withImg) {
            if (unionRegexBuilder.length() > 0) {
                unionRegexBuilder.append("|");
            }
            unionRegexBuilder.append("(");
            unionRegexBuilder.append(imageRegex);
            unionRegexBuilder.append(")");
        }

        if (unionRegexBuilder.length() > 0) {
            unionRegexBuilder.append("|");
        }
        unionRegexBuilder.append("(");
        unionRegexBuilder.append(videoRegex);
        unionRegexBuilder.append(")");

        return unionRegexBuilder.toString();
    }

    public static boolean containsMatch(String testString, Pattern pattern) {
        Matcher paragraphMatcher = pattern.matcher(testString);
        return paragraphMatcher.find();
    }

    public static String getAttributeValue(String testString, String attribute) {
        // The attribute name goes into the regex as written, the value must be double-quoted, and
        // the first occurrence wins; for example, src="a.jpg" with "src" gives a.jpg after the
        // prefix and the closing quote are removed.
        Pattern valuePattern = Pattern.compile(attribute + "=\".*?\"");
        Matcher valueMatcher = valuePattern.matcher(testString);

        if (valueMatcher.find()) {
            return valueMatcher.group().replace(attribute + "=\"", "").substring(0, valueMatcher.group().replace(attribute + "=\"", "").length() - 1);
        }
        // No match returns an empty string, not null.
        return "";
    }


    public static String stripTags(String testString) {
        // Removes every <...> span non-greedily and keeps the text between tags; for example, "<p
        // a>hi</p>" becomes "hi".
        String stripTagString = testString.replaceAll("<.*?>", "")
                .replaceAll("</.*?>", "");
        return stripTagString;
    }


    /**
     * 连续网络图片数量
     */
    public static int countNetworkPhotos(List<PhotoModel> photos) {
        // Counts only the leading run; for example, the URLs http, http, local, http give 2.
        int length = 0;
        for (PhotoModel photo : photos) {
            if (isNetworkUrl(photo.Url)) {
                length++;
            } else {
                return length;
            }
        }
        return length;
    }

    private static boolean isNetworkUrl(String url) {
        // Any URL that starts with http, including https, counts as network.
        return !StringUtils.isNull(url) && url.startsWith("http");
    }
}
