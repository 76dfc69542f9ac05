/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

public class PlaceholderTwo {
}
