/*
 * Carries a list of antenatal care list items, keeping the caller's list reference rather than a
 * copy.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.AntenatalCareListItemDO;

import java.util.List;

/**
 * 孕检列表面板
 */
public class AntenatalCareItemsHolder {

    public AntenatalCareItemsHolder(
            List<AntenatalCareListItemDO> listItems) {
        this.listItems = listItems;
    }

    public List<AntenatalCareListItemDO> listItems;
}
