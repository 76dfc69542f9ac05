package com.oblatia.framework.ui.widgets.dialog.date;

/**
 * One row of a list dialog: the text it shows (title where a caller names it so).
 */
public class DialogItem {
    public String text;
    public String title;
}
