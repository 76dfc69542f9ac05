/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.trade.biz, not served): what a
 * done trade was, goods added to the cart or paid.
 */
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART,
    TYPEPAY
}
