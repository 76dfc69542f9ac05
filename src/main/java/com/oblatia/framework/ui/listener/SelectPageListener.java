package com.oblatia.framework.ui.listener;

/**
 * Hears which page of a gallery is selected.
 */
public interface SelectPageListener {
    void onPageSelected(int position);
}
