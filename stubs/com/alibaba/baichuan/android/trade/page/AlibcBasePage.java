/*
 * Stand-in for Alibaba's older trade SDK (com.alibaba.baichuan.android.trade, not served): a
 * Taobao trade page the shop asks to open by its business code. There is no Taobao here: no page
 * opens (see AlibcTrade).
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    /** The business code the page stands for. */
    public abstract String getBizCode();
}
