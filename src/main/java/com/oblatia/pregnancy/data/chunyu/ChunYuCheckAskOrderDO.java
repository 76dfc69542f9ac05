package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * The order of a checked question: its id, price and product id for the payment.
 */
public class ChunYuCheckAskOrderDO implements Serializable {

    private String id;
    private int price;
    private String ppid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }
}
