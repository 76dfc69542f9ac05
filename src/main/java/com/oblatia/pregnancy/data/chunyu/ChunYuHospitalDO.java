package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * One hospital type the user may ask: its id, name and price in cents.
 */
public class ChunYuHospitalDO implements Serializable {

    private String id;
    private String name;
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
