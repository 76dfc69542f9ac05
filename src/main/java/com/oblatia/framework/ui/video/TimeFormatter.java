/*
 * Turns a millisecond duration into a zero-padded minutes:seconds string rounded to the nearest
 * second; minutes never roll into hours, and any negative input comes out as 00:00.
 */
package com.oblatia.framework.ui.video;

public class TimeFormatter {

    public static String formatTime(long time) {
        // For example 65,499 ms becomes 65,999 / 1000 = 65 s, which gives 1 minute and 5 seconds
        // and so the string 01:05.
        int totalSeconds = (int)(time + 500) / 1000;// 加500ms以四舍五入到秒
        long  minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if ( minutes > 0) {
            if (minutes > 9) {
                stringBuilder.append(minutes).append(":");
            } else {
                stringBuilder.append(0).append(minutes).append(":");
            }
        } else {
            stringBuilder.append("00").append(":");
        }
        if (seconds > 0) {
            if (seconds > 9) {
                stringBuilder.append(seconds);
            } else {
                stringBuilder.append(0).append(seconds);
            }
        } else {
            stringBuilder.append("00");
        }
        return stringBuilder.toString();
    }
}
