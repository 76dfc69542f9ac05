/*
 * Turns plain text into a spannable with clickable spans over web addresses and mobile numbers.
 * Addresses get a span that opens a browser, and numbers get one that opens the dialer. Both are
 * set exclusive at each end, so text typed next to a link does not join it.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：为文本中的网址和手机号码添加可点击链接
 */

public class UrlUtils {

    public static SpannableStringBuilder buildLinkText(String url) {
        // Null or empty input returns this empty builder.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(url)) {
            spBuilder = new SpannableStringBuilder(url);
            try {
                //网址正则
                Matcher matcher = Pattern.compile("(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*").matcher(url);
                while (matcher.find()) {
                    String wholePath = matcher.group();
                    if (!TextUtils.isEmpty(wholePath)) {
                        UrlLinkSpan span = new UrlLinkSpan(wholePath);
                        spBuilder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                //手机号码正则
                Matcher mobileMatcher = Pattern.compile("[1][34578][0-9]{9}").matcher(url);
                while (mobileMatcher.find()) {
                    String phone = mobileMatcher.group();
                    if (!TextUtils.isEmpty(phone)) {
                        PhoneLinkSpan span = new PhoneLinkSpan(phone);
                        spBuilder.setSpan(span, mobileMatcher.start(), mobileMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } catch (Exception e) {
                // Spans set before the failure stay, and the text is still returned.
                e.printStackTrace();
            }
        }
        return spBuilder;
    }
}
