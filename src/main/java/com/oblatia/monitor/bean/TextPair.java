/*
 * Pairs a label with a value, both held as character sequences.
 */
package com.oblatia.monitor.bean;

public class TextPair {
    public CharSequence label;
    public CharSequence value;
}
