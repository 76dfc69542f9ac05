/*
 * Serves three uses at once: the server's snake_case goods fields, a row of the local store
 * (columnId carries @Id and itemType @Transient from the store's annotations), and list-screen
 * state. The edit-mode flags use Java's transient keyword, so Java serialization skips them.
 * compareTo orders goods by sort ascending, and getItemType returns whatever setItemType last
 * stored.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * A good of the hospital bag; lists show them in their sort order. In the bag's list a row also has
 * a view type: 1 the baby title, 5 the mother title, 4 the line between them, 2 and 6 a baby's or
 * mother's good still to prepare, 3 and 7 one prepared.
 */
public class ExpectantPackageGoodsDO implements Serializable, Comparable<ExpectantPackageGoodsDO>, MultiItemEntity {
    private String name;
    /**
     * Boxed, so it can be null; unboxing a null num into an int throws NullPointerException.
     */
    private Integer num;
    private String unit;
    /**
     * A float price, while ExpectantPackageAddOrDeleteDO carries prices as text, so uploads
     * convert it.
     */
    private float price;
    /**
     * An int here but a String in ExpectantPackageAddOrDeleteDO.
     */
    private int is_prep;
    private int item_type;
    private String brief;
    private boolean alreadyAdd;
    /**
     * Boxed Integer: compare two ids with equals, since == compares references and only agrees for
     * values from -128 to 127 that Integer.valueOf caches.
     */
    private Integer package_user_id;
    private int package_id;
    private long add_time;
    private long userId;
    private long update_at;
    /**
     * Has a setter, setIsUse, but no getter here.
     */
    private boolean isUse;
    private int state;
    private long delete_time;
    private int brand_id;
    private String brand_name;
    private int buyfrom_id;
    private String buyfrom_name;
    private List<String> show_image;
    private int sort;
    private String alias_name;
    /**
     * Public and also behind a getter and setter; nothing here keeps it in step with show_image,
     * so a caller changing one updates the other itself.
     */
    public String showImageListJson;
    private boolean add;
    /** The goods' row in the local store (0 until it is saved), by which later saves write to the same row. */
    @Id
    private int columnId;
    /**
     * 0 until setItemType runs, and 0 matches none of the view types 1 to 7.
     */
    @Transient
    private int itemType;

    /** 0 a baby's goods (matched by package_user_id), else another (matched by package_id). */
    private int property_type;
    /** The new bag's edit mode: the row shows its choice mark; whether the row is chosen. Not stored. */
    private transient boolean inEditState;
    /**
     * As transient fields, both read false on a copy restored by Java deserialization, so the edit
     * mode and the choice do not survive it.
     */
    private transient boolean selectedInEditState;

    public int getProperty_type() {
        return property_type;
    }

    public boolean isInEditState() {
        return inEditState;
    }

    public void setInEditState(boolean inEditState) {
        this.inEditState = inEditState;
    }

    public boolean isSelectedInEditState() {
        return selectedInEditState;
    }

    public void setSelectedInEditState(boolean selectedInEditState) {
        this.selectedInEditState = selectedInEditState;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrief() {
        return brief;
    }

    public int getBuyfrom_id() {
        return buyfrom_id;
    }

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public int getIs_prep() {
        return is_prep;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public int getPackage_id() {
        return package_id;
    }

    public Integer getPackage_user_id() {
        return package_user_id;
    }

    public float getPrice() {
        return price;
    }

    public String getShowImageListJson() {
        return showImageListJson;
    }

    public List<String> getShow_image() {
        return show_image;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public boolean isAdd() {
        return add;
    }

    public boolean isAlreadyAdd() {
        return alreadyAdd;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBuyfrom_id(int buyfrom_id) {
        this.buyfrom_id = buyfrom_id;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public void setIs_prep(int is_prep) {
        this.is_prep = is_prep;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public void setPackage_user_id(Integer package_user_id) {
        this.package_user_id = package_user_id;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setShowImageListJson(String showImageListJson) {
        this.showImageListJson = showImageListJson;
    }

    public void setShow_image(List<String> show_image) {
        this.show_image = show_image;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int getItemType() {
        // Returns the field set by setItemType, not item_type, which holds the goods' own type.
        return itemType;
    }

    /**
     * Sets only the row's view type; item_type is left unchanged.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int compareTo(ExpectantPackageGoodsDO other) {
        // Ascending: sort 2 against 5 returns -3, so 2 comes first; equal sorts return 0, so a
        // stable sort keeps their incoming order.
        return sort - other.sort;
    }
}
