/*
 * Carries can-do or can-eat lists with a type, title and count.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;

import java.util.List;

/**
 * 可/不可吃、做列表面板
 */
public class CanListHolder {

    /**
     * Sets only type; both lists and the title stay null and count stays 0 until a caller assigns
     * them.
     */
    public CanListHolder(int type) {
        this.type = type;
    }

    public int type = 0;
    public List<CanDoListDO> doList;
    public List<CanEatListDO> eatList;
    public String title;
    public int count;
}
