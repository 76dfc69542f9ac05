package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

/**
 * One entry of a {@link BottomMenuDialog}: the title it shows.
 */
public class BottomMenuItem {
    public String title;
}
