/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.oblatia.message.bean;

public class PlaceholderThree {
}
