/*
 * Named integer constants for the values minus one through three, visible to any implementer of
 * this interface.
 */
package com.oblatia.framework.ui.views;

public interface FloatConstants {
    int VALUE_MINUS_1 = -1;
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
}
