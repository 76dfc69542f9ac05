/*
 * Pairs a title with a body text, both held as character sequences.
 */
package com.oblatia.monitor.bean;

public class TitledText {
    public CharSequence title;
    public CharSequence text;
}
