/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.trade.biz, not served): a done
 * trade, its type and, for a payment, the orders paid and not paid. The stand-in never makes one.
 */
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
