/*
 * Formats counts for display, switching to the 万 (ten-thousand) unit above 9999 and leaving
 * smaller values as plain integers. The three methods differ in how they round the scaled value.
 */
package com.oblatia.period.base.widget.inputbar;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.sdk.core.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ViewNumUtil {

    private static final String TAG = "ViewNumUtil";

    /**
     * Rounds to the nearest thousand, then divides by ten to get tenths of 万. Example: 12345 →
     * 12.345 → 12 → 1.2, which goes through formatOneDecimal before 万 is appended.
     */
    public static String formatCount(int count) {
        String totalReview;
        if (count > 9999) {
            float countValue = count * 1.0f;
            float num = countValue / 1000.0f;
            int thousands = Math.round(num);
            float value = thousands / 10.0f;
            LogUtil.d(TAG, "total_review:" + count + ",四舍五入转换后的数据：" + value);
            totalReview = MiscUtils.formatOneDecimal(value) + "万";
        } else {
            totalReview = String.valueOf(count);
        }
        return totalReview;
    }

    /**
     * Rounds to a whole 万, so 15000 → 1.5 → 2 gives "2万". Values up to 9999 are returned
     * unchanged.
     */
    public static String formatCountRounded(int count) {
        String totalReview = String.valueOf(count);
        try {
            if (count > 9999) {
                count = (int) Math.round(count / 10000.0);
                totalReview = count + "万";
            } else {
                totalReview = String.valueOf(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalReview;
    }

    /**
     * 格式化阅读量，一万及以上以“万”为单位
     *
     * @param views 阅读量
     */
    public static String formatCountWithDecimal(int views) {
        String result;
        // Negative inputs are clamped to 0.
        if (views < 0) {
            views = 0;
        }
        if (views < 10000) { //小于一万,原来显示多少就显示多少
            result = String.valueOf(views);
        } else if (views < 100000) { //大于一万且小于十万保留一位小数（四舍五入）
            // Below 10万, one decimal is kept with HALF_UP rounding: 12345 → 1.2345 → "1.2万", and
            // 99999 → 9.9999 → "10.0万".
            float x = (float) views / (float) 10000;
            result = String.valueOf(new BigDecimal(x).setScale(1, RoundingMode.HALF_UP).doubleValue()) + "万";
        } else { //大于十万的,四舍五入取整
            // From 10万 up, the value is rounded to a whole number: 123456 → 12.3456 → "12万".
            float x = (float) views / (float) 10000;
            result = String.valueOf(Math.round(x)) + "万";
        }
        return result;
    }

}
