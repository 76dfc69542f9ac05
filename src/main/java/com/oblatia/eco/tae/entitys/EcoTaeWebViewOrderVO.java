package com.oblatia.eco.tae.entitys;

/**
 * A Taobao orders page: which orders (by status, or all of them).
 */
public class EcoTaeWebViewOrderVO extends EcoTaeWebViewBaseVO {
    private int orderStatus;
    private boolean allOrder;

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setAllOrder(boolean allOrder) {
        this.allOrder = allOrder;
    }
}
