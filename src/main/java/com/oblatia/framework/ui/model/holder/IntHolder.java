/*
 * A mutable box for one int, so code can share or hand back an int by reference.
 */
package com.oblatia.framework.ui.model.holder;

public class IntHolder {
    public int value;
}
