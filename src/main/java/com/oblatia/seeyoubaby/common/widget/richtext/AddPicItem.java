/*
 * Holds a start and end position pair; end starts at zero.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

public class AddPicItem {
    public int start;
    public int end = 0;
}
