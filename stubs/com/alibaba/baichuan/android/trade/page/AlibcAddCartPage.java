/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.android.trade, not served): the
 * Taobao page that adds one goods to the cart.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcAddCartPage extends AlibcBasePage {
    private final String itemId;

    public AlibcAddCartPage(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String getBizCode() {
        return "addCart";
    }
}
