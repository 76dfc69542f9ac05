/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.baichuan, not served): the SDK's version, as
 * the shop's web pages are told it.
 */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    public static String sdkVersion = "stand-in";
}
