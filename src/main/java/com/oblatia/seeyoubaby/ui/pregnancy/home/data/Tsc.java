/*
 * One knowledge item on the home screen. It is a serializable bean of id, text, image, source,
 * category, content type, url and read state, and also a ModuleData row whose type is always
 * KnowledgeModuleItem. TodayKnowledge fills data_position with the item's index in its list and
 * builds placeholder items through the two-argument constructor.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data;

import android.support.annotation.Keep;

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum;
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

@Keep
public class Tsc implements ModuleData, Serializable {
    /**
     * id
     */
    private int id;
    /**
     * 标题
     */
    private String title;
    /**
     * 简介
     */
    private String introduction;
    /**
     * 缩略图
     */
    private String thumbnails;
    /**
     * 来源于
     */
    private String source_name;
    private int category;
    private int tsc_id;
    /**
     * 内容类型
     */
    private int content_type;
    /**
     * 名称
     */
    private String tsc_name;
    /**
     * 副名
     */
    private String tsc_shortname;
    /**
     * 资源url
     */
    private String url;
    /**
     * 是否已读
     */
    private boolean is_read;

    /**
     * Index within the owning TodayKnowledge list, set while its adapter rows are built; it is 0
     * until then.
     */
    private int data_position;
    /**
     * Stored as an int flag; isRemind reports true only for 1, so 0, 2 or -1 all read as false.
     */
    private int remind;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getTsc_id() {
        return tsc_id;
    }

    public void setTsc_id(int tsc_id) {
        this.tsc_id = tsc_id;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getTsc_name() {
        return tsc_name;
    }

    public void setTsc_name(String tsc_name) {
        this.tsc_name = tsc_name;
    }

    public String getTsc_shortname() {
        return tsc_shortname;
    }

    public void setTsc_shortname(String tsc_shortname) {
        this.tsc_shortname = tsc_shortname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    /**
     * Sets only id and title, leaving the other strings null and the ints 0; the placeholder items
     * use id -1.
     */
    public Tsc(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public Tsc() {
    }

    public int getData_position() {
        return data_position;
    }

    public void setData_position(int data_position) {
        this.data_position = data_position;
    }

    public boolean isRemind() {
        return remind == 1;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    /**
     * The result does not depend on any field, so every instance maps to the same knowledge row
     * type.
     */
    @Override
    @NotNull
    public IModuleEnum getModuleType() {
        return IModuleEnum.KnowledgeModuleItem;
    }
}
