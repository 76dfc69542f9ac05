package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A brand of the hospital bag's goods; power is how well it matches the user's filter, higher first. */
public class ExpectantPackageBrandDO implements Serializable, Comparable<ExpectantPackageBrandDO> {
    private String icon;
    private String brand_name;
    private int id;
    private int power;

    public String getBrand_name() {
        return brand_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public int compareTo(ExpectantPackageBrandDO other) {
        return other.power - power;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }
}
