/*
 * A place goods can be bought from: icon, buyfrom_name and id, plus a power weight set only
 * through setPower and read only by compareTo, which orders higher power first.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageChannelDO implements Serializable, Comparable<ExpectantPackageChannelDO> {
    private String icon;
    private String buyfrom_name;
    private int id;
    private int power;

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public int compareTo(ExpectantPackageChannelDO other) {
        // Reversed subtraction: power 5 against 2 returns -3, so 5 sorts first; equal powers
        // return 0 and keep their incoming order under a stable sort such as Collections.sort.
        return other.power - power;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }
}
