/*
 * Estimates download speed in KB per second from received-byte counters, keeping the previous
 * sample in two fields so each call measures the change since the last one.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.net.TrafficStats;

public class NetworkSpeedMeter {
    private long lastRxBytes = 0L;
    private long lastSampleTime = 0L;

    /**
     * 计算speed
     */
    public String getSpeedText(int uid) {
        // 当前接收的总流量（KB）
        long nowTotalRxBytes = getRxKilobytes(uid);
        long time = System.currentTimeMillis();
        long diffTime = time - lastSampleTime;
        // Two samples in the same millisecond return "0kb/s" instead of dividing by zero.
        if (diffTime == 0) {
            return "0kb/s";
        }
        // 两次采样之间的速度
        long diffBytes = nowTotalRxBytes - lastRxBytes;
        // KB times 1000 divided by milliseconds gives KB per second; for example, 300 KB over 500
        // ms gives 600.
        int speed = (int) ((double) (diffBytes * 1000) / diffTime);

        lastRxBytes = nowTotalRxBytes;
        lastSampleTime = time;
        return speed + "kb/s";
    }

    /**
     * 获取接收的流量 KB为单位
     */
    public long getRxKilobytes(int uid) {
        // Integer division by 1024 drops the remainder, so 1500 bytes counts as 1 KB.
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
        return nowTotalRxBytes;
    }
}
