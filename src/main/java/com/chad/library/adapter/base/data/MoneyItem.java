/*
 * Plain holder pairing an entry's text with a flag that marks it as a wallet entry.
 */
package com.chad.library.adapter.base.data;

public class MoneyItem {
    /**
     * 是否是钱包
     */
    public boolean isMoney;

    public String text;


    public MoneyItem(boolean isMoney, String text) {
        this.isMoney = isMoney;
        this.text = text;
    }

}
