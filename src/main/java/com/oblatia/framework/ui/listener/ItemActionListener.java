package com.oblatia.framework.ui.listener;

/**
 * What a list hands its screen about a row: a tap (or its check box in edit mode), a long press,
 * and a tap on its swiped-out delete button.
 */
public interface ItemActionListener {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onItemDelete(int position);
}
