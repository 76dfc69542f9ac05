/*
 * Empty class with no fields or methods.
 */
package com.oblatia.period.base.response;

public class PlaceholderModel {
}
