/*
 * Event payload carrying question-and-answer list items with a position; the list is fixed at
 * construction, while setPosition can change the position later.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpertQAListItemDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of question and answer
 */
public class ExpertQAListHolder {

    private List<ExpertQAListItemDO> items;
    /**
     * Not checked against the size of items, so it may fall outside the list.
     */
    private int position;

    public ExpertQAListHolder(List<ExpertQAListItemDO> items, int position) {
        this.items = items;
        this.position = position;
    }

    public List<ExpertQAListItemDO> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
