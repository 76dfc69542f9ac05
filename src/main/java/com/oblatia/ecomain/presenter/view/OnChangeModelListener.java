package com.oblatia.ecomain.presenter.view;

/**
 * Told when a channel list changes between one and two columns (itemType), so that its home keeps
 * the other channels in the same mode.
 */
public interface OnChangeModelListener {
    void changeModel(int itemType, boolean isGridModel);
}
