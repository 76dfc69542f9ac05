/*
 * Pairs a start position with a source string.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

public class ImageSpan2 {
    public int start;
    public String source;
}
