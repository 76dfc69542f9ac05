/*
 * Declares a memberless class, so an instance carries nothing beyond its type.
 */
package com.oblatia.pregnancy.ybbtools.event;

public class EmptyPlaceholderB {
}
