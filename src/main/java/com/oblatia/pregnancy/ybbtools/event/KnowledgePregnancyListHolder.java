/*
 * Event payload pairing a list of pregnancy knowledge items with a position; both fields are
 * public and mutable, and position is not checked against the list size.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.KnowledgePregnancyDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of pregnancy knowledge item
 */
public class KnowledgePregnancyListHolder {
    public List<KnowledgePregnancyDO> items;
    public int position;
    public KnowledgePregnancyListHolder(List<KnowledgePregnancyDO> items, int position) {
        this.items = items;
        this.position = position;
    }
}
