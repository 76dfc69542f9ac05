package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One item of a home feed module: the module's type, its name, whether the module shows its title
 * and the row under it, its place in the feed, and the weeks of age it is for.
 */
public class IHomeData implements Serializable {
    private int dataType;
    private String name;
    private int is_row;
    private int is_title;
    private int position;
    private int[] age;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_row() {
        return is_row;
    }

    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getAge() {
        return age;
    }

    public void setAge(int[] age) {
        this.age = age;
    }
}
