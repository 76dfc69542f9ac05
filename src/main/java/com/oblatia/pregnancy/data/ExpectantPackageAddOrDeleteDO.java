/*
 * Unlike ExpectantPackageGoodsDO, which keeps counts, prices, ids and times as numbers, this
 * upload form keeps every field except package_id as a String, plus the image list. A caller
 * converting goods into it formats each value first, and a reader parses them back. The getters
 * and setters are plain, with no checks or defaults, so unset fields stay null.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * One hospital-bag item as the upload sends it: an added item with its details (brand, source and
 * images only for a bought item), or a deleted one with its ids and the time of deletion in seconds.
 */
public class ExpectantPackageAddOrDeleteDO implements Serializable {
    /**
     * The only int field; 0 on a fresh object.
     */
    private int package_id;
    /**
     * A String here, while ExpectantPackageGoodsDO keeps package_user_id as a nullable Integer;
     * String.valueOf on a null Integer gives the text "null".
     */
    private String package_user_id;
    /**
     * Text, not a number; compare times by parsing them, since string order differs from numeric
     * order once lengths differ, e.g. "99" sorts after "100".
     */
    private String add_time;
    private String del_time;
    private String is_prep;
    private String name;
    private String item_type;
    private String num;
    /**
     * Text form of a price; a float of 12.5 turned into text by String.valueOf gives "12.5", and
     * 12 gives "12.0".
     */
    private String price;
    private String brand_id;
    private String brand_name;
    private String buyfrom_id;
    private String buyfrom_name;
    /**
     * Stored by reference; null when unset.
     */
    private List<String> show_image;

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getPackage_user_id() {
        return package_user_id;
    }

    public void setPackage_user_id(String package_user_id) {
        this.package_user_id = package_user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDel_time() {
        return del_time;
    }

    public void setDel_time(String del_time) {
        this.del_time = del_time;
    }

    public String getIs_prep() {
        return is_prep;
    }

    public void setIs_prep(String is_prep) {
        this.is_prep = is_prep;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBuyfrom_id() {
        return buyfrom_id;
    }

    public void setBuyfrom_id(String buyfrom_id) {
        this.buyfrom_id = buyfrom_id;
    }

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public List<String> getShow_image() {
        return show_image;
    }

    public void setShow_image(List<String> show_image) {
        this.show_image = show_image;
    }
}
