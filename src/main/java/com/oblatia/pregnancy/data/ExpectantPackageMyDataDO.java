/*
 * One item record: name, where it was bought from, brand, price, count, icon and unit. Each field
 * has a getter and a setter, and none of them checks its value. ExpectantPackageMyDataRemoteDO
 * carries a list of these records.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageMyDataDO implements Serializable {
    private String name;
    private String buyfrom_name;
    private String brand_name;
    /**
     * price is a whole int with no currency or scale fixed here; setPrice takes any int, including
     * a negative one.
     */
    private int price;
    /**
     * num is a plain int count; setNum passes zero and negative values through unchecked.
     */
    private int num;
    private String icon;
    private String unit;

    public String getBrand_name() {
        return brand_name;
    }

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
