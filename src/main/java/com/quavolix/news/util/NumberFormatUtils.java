/*
 * Formats counts into short strings using ten-thousand and hundred-million units. formatWan
 * appends a literal 万 and shows one decimal. formatCountWithUnit takes its unit strings from
 * resources and rounds differently in each range.
 */
package com.quavolix.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.news.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils {
    private static final double TEN_THOUSAND = 10000;
    private static final double HUNDRED_THOUSAND = 100000;
    private static final double TEN_MILLION = 10000000;
    private static final double HUNDRED_MILLION = 100000000;
    private static final double BILLION = 1000000000;

    /**
     * @param nm 大于9999后以万为单位，非整万时显示一位小数
     */
    public static String formatWan(int nm) {
        String format = String.valueOf(nm);
        DecimalFormat df;
        try {
            if (nm > 9999) {
                // Example: 12345 becomes 1.2345 and prints as "1.2万" under DecimalFormat's default
                // half-even rounding. 20000 has no fraction and prints as "2万".
                double nm1 = nm / TEN_THOUSAND;
                if (nm1 % 1.0 != 0) {
                    df = new DecimalFormat("0.0");
                    format = df.format(nm1) + "万";
                } else {
                    format = (long) nm1 + "万";
                }
            } else {
                format = nm + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 按万/亿为单位格式化数量
     *
     * @param nm
     * @return
     *         1万以内 原样返回
     *         1万~10万 单位：万，保留1位小数
     *         10万~1亿 单位：万，取整（有余数时进一）
     *         1亿~10亿 单位：亿，保留1位小数
     *         10亿以上 单位：亿，取整
     *         结果去掉尾数“.0”
     */

    public static String formatCountWithUnit(final Context context, int nm) {
        // A null context returns the plain number, since the unit strings cannot be read without
        // one.
        if (context == null){
            return String.valueOf(nm);
        }
        String format = "";
        String format1 = String.valueOf(nm);
        // nm is compared against double constants. Below 10000 no unit is added and the number is
        // returned as it is.
        if (nm < TEN_THOUSAND) {
            format = "";
        } else if (nm < HUNDRED_THOUSAND) {
            format = context.getString(R.string.unit_one_hundred_thousand);
            // One decimal with half-up rounding: 12345 gives 1.2345, which becomes 1.2, and 15000
            // gives 1.5.
            format1 = String.valueOf(new BigDecimal(nm / 10000f).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else if (nm < HUNDRED_MILLION){//大于10W 小于一个亿
            format = context.getString(R.string.unit_one_hundred_thousand);
            // This range rounds up: 150000 gives 15, while 150001 gives 16 because the remainder
            // is non-zero.
            long nm1 = nm / 10000;
            long nm_trail = (long) (nm % TEN_THOUSAND);
            if (nm_trail != 0) {
                nm1 += 1;
            }
            format1 = String.valueOf(nm1);
        } else if (nm < BILLION) { //大于一个亿 小于十个亿
            format = context.getString(R.string.unit_billon);
            // Same one-decimal rounding in the larger unit: 250000000 gives 2.5.
            format1 = String.valueOf(new BigDecimal(nm / 100000000f).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else if (nm >= BILLION) {   //大于等于十个亿

            format = context.getString(R.string.unit_billon);
            // This range rounds up like the ten-thousand range: 1500000000 gives 15, and
            // 1500000001 gives 16.
            long nm1 = nm / 100000000;
            if (nm % 100000000 != 0) {
                nm1 += 1;
            }
            format1 = String.valueOf(nm1);
        }
        // A whole result loses its ".0", so 20000 first gives "2.0" and then shows as "2" followed
        // by the unit string.
        if(format1!=null&&format1.endsWith(".0")){
            format1 = format1.replace(".0","");
        }
        if (!TextUtils.isEmpty(format)) {
            format1 = format1 + format;
        }
        return format1;
    }

}
