/*
 * Stand-in for Alibaba's trade SDK (com.baichuan.nb_trade, not served): how opening a trade
 * page ended.
 */
package com.baichuan.nb_trade.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
