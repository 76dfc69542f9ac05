/*
 * Static helpers that turn counts, durations, dates and day totals into display text, and HTML
 * snippets into styled Spanned text using skin colours. The highlight methods fall back to
 * colorHtml when no colour is given. skinColorHex converts a colour resource into the #rrggbb form
 * their font tags use.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.app.common.util.ColorUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TextFormatUtil {

    private static double WAN_THRESHOLD = 10000;
    private static double THOUSAND_THRESHOLD = 1000;
    private static int MINUTE_SECONDS = 1 * 60;

    /**
     * Counts of 10000 or more become tens of thousands floored to one decimal: 123456 gives
     * 12.3456, floored to 12.3, and 10000 gives 1.0. Smaller counts, negatives included, are
     * printed unchanged.
     */
    public static String formatWanCount(long count) {
        String result;

        if ((double) count >= WAN_THRESHOLD) {
            BigDecimal b = new BigDecimal((double) count / 10000);
            result = StringUtils.concat(b.setScale(1, BigDecimal.ROUND_FLOOR).doubleValue(), "");
        } else {
            result = String.valueOf(count);
        }

        return result;
    }

    /**
     * Same as the long version, for int counts.
     */
    public static String formatWanCount(int count) {
        String result;

        if ((double) count >= WAN_THRESHOLD) {
            BigDecimal b = new BigDecimal((double) count / 10000);
            result = StringUtils.concat(b.setScale(1, BigDecimal.ROUND_FLOOR).doubleValue(), "");
        } else {
            result = String.valueOf(count);
        }

        return result;
    }

    /**
     * Same scheme in thousands: 1999 gives 1.999, floored to 1.9.
     */
    public static String formatThousandCount(int count) {
        String result;

        if ((double) count >= THOUSAND_THRESHOLD) {
            BigDecimal b = new BigDecimal((double) count / 1000);
            result = StringUtils.concat(b.setScale(1, BigDecimal.ROUND_FLOOR).doubleValue(), "");
        } else {
            result = String.valueOf(count);
        }

        return result;
    }

    /**
     * 格式化时间显示格式
     *
     * @param duration 时长，单位秒
     * @return 时间字符串 00:00:00
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        StringBuffer sb = new StringBuffer();
        // Worked example: 3725 s gives hour 1, minute 2, second 5, so "1:02:05". The hour appears
        // only when nonzero and is not padded, so 59 gives "00:59".
        int second = (int) ((duration / 1) % 60);
        int minute = (int) ((duration / 60) % 60);
        int hour = (int) ((duration / 60 / 60));
        if (hour > 0)
            sb.append(hour).append(":");
        if (minute < 10)
            sb.append("0").append(minute).append(":");
        else
            sb.append(minute).append(":");
        if (second < 10)
            sb.append("0").append(second);
        else
            sb.append(second);
        String result = sb.toString();
        if (StringUtils.isEmpty(result)) {
            result = "00:00";
        }
        return result;
    }

    /**
     * 判断list是否空
     */
    public static boolean isEmptyList(List list) {
        return (list == null || list.size() == 0);
    }

    /**
     * 使颜色随皮肤改变
     */
    public static Spanned colorHtml(String content) {
        // Null or empty content gives an empty span. Opening link tags of the form <a href="...">
        // and all <img> tags are stripped before Html.fromHtml parses the rest, and the font
        // colour comes from the current skin.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        Spanned spanned = Html.fromHtml(
                content
                        .replaceAll("", "<font color='" + ColorUtil.getSkinColorString(AppContext.getContext()) + "'>")
                        .replaceAll("", "</font>")
                        .replaceAll("<a href=\".*?\">", "")//链接点击
                        .replaceAll("", "")
                        .replaceAll("<img.*?>", ""));//过滤图标
        return spanned;
    }


    /***
     * 显示高亮文字，传color为0表示不高亮
     * @param text
     * @param color
     * @return Spanned
     */
    public static Spanned buildHighlightHtml(String text, int color, boolean bold) {
        // color is a colour resource id passed to skinColorHex; zero or negative, or empty text,
        // falls back to colorHtml.
        if (color <= 0 || TextUtils.isEmpty(text)) {
            return colorHtml(text);
        }
        if (bold) {
            text = text
                    .replaceAll("", " <strong><font color='" + skinColorHex(color) + "'>")
                    .replaceAll("", "</font></strong> ");
        } else {
            text = text
                    .replaceAll("", "<font color='" + skinColorHex(color) + "'>")
                    .replaceAll("", "</font>");
        }
        Spanned spanned = Html.fromHtml(
                text
                        .replaceAll("<a href=\".*?\">", "")//链接点击
                        .replaceAll("", "")
                        .replaceAll("<img.*?>", ""));//过滤图标
        return spanned;
    }

    public static Spanned highlightHtml(String text, int color) {
        if (color <= 0) {
            return colorHtml(text);
        }
        return buildHighlightHtml(text, color, false);
    }

    public static Spanned strongHighlightHtml(String text, int color) {
        if (color <= 0) {
            return colorHtml(text);
        }
        return buildHighlightHtml(text, color, true);
    }

    public static String formatDate(Calendar calendar, String formatStr) {
        return formatDate(calendar.getTimeInMillis(), formatStr);
    }

    /**
     * Creates a new SimpleDateFormat with the Chinese locale on each call and uses the default
     * time zone. The Calendar overload passes only its instant, so the Calendar's own time zone is
     * ignored.
     */
    public static String formatDate(long milliseconds, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return simpleDateFormat.format(new Date(milliseconds));
    }

    public static String skinColorHex(int resId) {
        // toHexString of an ARGB int such as 0xFFFF5A8C gives "ffff5a8c", and dropping the first
        // two digits removes the alpha, giving "#ff5a8c". This assumes an alpha of at least 0x10,
        // so that the string has eight digits.
        int colorInt = SkinManager.getInstance().getColor(resId);
        String colorHex = Integer.toHexString(colorInt);
        colorHex = "#" + colorHex.substring(2);
        return colorHex;
    }

    /**
     * 格式化分秒的时间显示格式
     *
     * @param duration 单位秒
     */
    public static String formatMinuteSecond(long duration) {
        StringBuffer minuteStr = new StringBuffer();
        // Durations above 60 s get a minutes part with unpadded seconds: 125 gives "2'5" and 61
        // gives "1'1". Exactly 60 skips the minutes and, through the check below, prints "60"; 30
        // prints "30".
        if (duration > MINUTE_SECONDS) {
            minuteStr.append(duration / 60).append("'");
        }
        minuteStr.append(duration != 60 ? duration % 60 : duration);
        return minuteStr.toString() + "";
    }

    public static int[] splitDaysToYmd(int days){
        // Uses fixed 365-day years and 31-day months: 400 days gives 1 year with 35 left, then 1
        // month and 4 days, so [1, 1, 4].
        int[] ymd = new int[3];
        ymd[0] = days / 365;
        days = days % 365;
        ymd[1] = days / 31;
        days = days % 31;
        ymd[2] = days ;
        return ymd;

    }

    /**
     * 根据模式返回模式名称
     */
    public static String getModeName(int ybbMode) {
        // Unknown modes and mode 3 both give the mode_mother string.
        String title = ToolInjector.getContext().getString(R.string.mode_mother);
        switch (ybbMode) {
            case 1:
                title = ToolInjector.getContext().getString(R.string.mode_prepare_babyout);
                break;
            case 2:
                title = ToolInjector.getContext().getString(R.string.mode_prepare_pregnancy_sub_title);
                break;
            case 3:
                title = ToolInjector.getContext().getString(R.string.mode_mother);
                break;
        }
        return title;
    }

    public static String padTwoDigits(int number){
        StringBuilder builder = new StringBuilder();
        // Pads single digits: 5 gives "05" and 12 stays "12". Negatives are also below 10, so -3
        // gives "0-3".
        if(number < 10){
            builder.append(0);
        }
        builder.append(number);
        return builder.toString();
    }
}
