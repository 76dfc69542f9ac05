/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblatia.common.new_apm.c;

public class Empty {
}
