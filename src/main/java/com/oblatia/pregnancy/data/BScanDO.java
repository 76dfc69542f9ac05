/*
 * A B-scan item record that is both an IHomeData and a serializable bean, with an @Id-annotated
 * int key for the local database layer. It holds the item's names and unit, a reference value, the
 * user's value, and brief and detailed texts for values above and below the range. It also holds
 * its images twice, as a List and as a JSON string. Nothing here converts between those two forms,
 * so whoever fills one must keep the other in step.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Id;
import java.io.Serializable;
import java.util.List;

/** One B-scan item (its key, name, unit, reference range and the user's value), with its explanation texts and images; stored locally by item_key. */
public class BScanDO extends IHomeData implements Serializable {
    /**
     * The annotation from the common database package marks this int field as the record's id;
     * item_key carries no such annotation.
     */
    @Id
    private int id;
    private String item_key;
    private String item;
    private String en_item;
    private String unit;
    /**
     * value, reference_value and user_value are all Strings, so any numeric comparison against the
     * reference must parse them first and cope with null or non-numeric text.
     */
    private String value;
    private String reference_value;
    private String user_value;
    private String description;
    private List<String> image;
    /**
     * imageListJson is kept apart from image; setting one leaves the other unchanged, and image is
     * stored by reference and is null until set.
     */
    private String imageListJson;
    /**
     * The bigger_* and smaller_* texts form two brief/detail pairs; nothing here compares
     * user_value against the reference to pick one, so that choice rests with callers.
     */
    private String bigger_brief;
    private String bigger_detail;
    private String smaller_brief;
    private String smaller_detail;
    private String tool_alias;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItem_key() {
        return item_key;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getEn_item() {
        return en_item;
    }

    public void setEn_item(String en_item) {
        this.en_item = en_item;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReference_value() {
        return reference_value;
    }

    public void setReference_value(String reference_value) {
        this.reference_value = reference_value;
    }

    public String getUser_value() {
        return user_value;
    }

    public void setUser_value(String user_value) {
        this.user_value = user_value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getImageListJson() {
        return imageListJson;
    }

    public void setImageListJson(String imageListJson) {
        this.imageListJson = imageListJson;
    }

    public String getBigger_brief() {
        return bigger_brief;
    }

    public void setBigger_brief(String bigger_brief) {
        this.bigger_brief = bigger_brief;
    }

    public String getBigger_detail() {
        return bigger_detail;
    }

    public void setBigger_detail(String bigger_detail) {
        this.bigger_detail = bigger_detail;
    }

    public String getSmaller_brief() {
        return smaller_brief;
    }

    public void setSmaller_brief(String smaller_brief) {
        this.smaller_brief = smaller_brief;
    }

    public String getSmaller_detail() {
        return smaller_detail;
    }

    public void setSmaller_detail(String smaller_detail) {
        this.smaller_detail = smaller_detail;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }
}
