/*
 * Pairs a fixed id and title with a replaceable item list. Implementing MultiItemEntity lets a
 * multi-type list adapter pick the row layout from getItemType.
 */
package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A titled block of media items (the early-education home's recently played ones: its row of type 1).
 */
public class MediaHomeModuleYbbDO implements MultiItemEntity, Serializable {
    /**
     * id has no getter, so once the constructor sets it, nothing here reads it.
     */
    private final int id;
    private final String title;
    private List<MediaHomeListItemYbbDO> list;
    /**
     * 0 until setType is called; getItemType returns it unchanged.
     */
    private int type;

    public MediaHomeModuleYbbDO(int id, String title, List<MediaHomeListItemYbbDO> list) {
        this.id = id;
        this.title = title;
        this.list = list;
    }

    public List<MediaHomeListItemYbbDO> getList() {
        return list;
    }

    public void setList(List<MediaHomeListItemYbbDO> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
