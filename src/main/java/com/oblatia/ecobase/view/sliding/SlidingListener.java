package com.oblatia.ecobase.view.sliding;

import com.oblatia.ecobase.view.ItemSlideView;

/**
 * The list that holds slide-open rows (ItemSlideView): it keeps the one row whose panel is open,
 * and a second one that a row hands it.
 */
public interface SlidingListener {

    void setOpenSlidingMenu(ItemSlideView openMenu);

    void closeOpenMenu();

    ItemSlideView getSecondMenu();

    void setSecondMenu(ItemSlideView secondMenu);
}
