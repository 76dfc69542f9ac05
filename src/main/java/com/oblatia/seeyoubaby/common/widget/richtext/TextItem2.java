/*
 * Data for one editable text row: its text and hint, both starting empty.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

public class TextItem2 {
    public int position;
    public String text = "";
    public String hint = "";

}
