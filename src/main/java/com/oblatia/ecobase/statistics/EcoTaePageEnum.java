package com.oblatia.ecobase.statistics;

/**
 * The Taobao and Tmall pages the trade pages tell apart, each by a piece of its link.
 */
public enum EcoTaePageEnum {
    CART("/cart."),
    OPEN_TB_APP("tbopen://"),
    ORDER_LIST("/olist."),
    ORDER_DETAIL("/odetail."),
    TAE_TB_LOGIN("login.m.taobao.com/login"),
    TAE_TMALL_LOGIN("login.m.tmall.com/login"),
    TB_ORDER_SUBMIT("buy.m.taobao.com/order"),
    TMAIL_ORDER_SUBMIT("buy.m.tmall.com/order"),
    TB_CORE_DETAIL("h5.m.taobao.com/awp/core/detail.htm"),
    TMAIL_ITEM_DETAIL("detail.m.tmall.com/item.htm"),
    CHAOSHI_DETAIL("chaoshi.detail.tmall.com/item.htm"),
    ALIPAY("mclient.alipay.com/cashier"),
    BATCH_PAYMENT("/batch_payment.do");

    private final String path;

    EcoTaePageEnum(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
