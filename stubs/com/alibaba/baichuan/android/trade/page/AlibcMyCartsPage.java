/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.android.trade, not served): the
 * Taobao cart page.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getBizCode() {
        return "cart";
    }
}
