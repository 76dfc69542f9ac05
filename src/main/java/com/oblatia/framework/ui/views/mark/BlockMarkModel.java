package com.oblatia.framework.ui.views.mark;

/**
 * One mark a user can pick in the mark panel: its name and whether it is the picked one.
 */
public class BlockMarkModel {
    public String name;
    public boolean isSelect;
}
