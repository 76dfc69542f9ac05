/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.android.trade, not served): how a
 * trade page ended, done (a result) or not.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
