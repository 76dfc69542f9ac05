package com.oblatia.eco.tae.entitys;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Taobao orders a trade page saw submitted, as the shop's server takes them: each order's id
 * and the goods it was reached from.
 */
public class OrderListDo {
    public List<Order> order_list = new ArrayList<>();

    /** Adds the order; an order without an id is not added. */
    public void setOrderList(String orderId, String itemId) {
        if (!TextUtils.isEmpty(orderId)) {
            Order order = new Order();
            order.order_id = orderId;
            order.item_id = itemId;
            order_list.add(order);
        }
    }

    public static class Order {
        public String order_id;
        public String item_id;
    }
}
