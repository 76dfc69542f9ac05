/*
 * A serializable type with no fields or methods of its own.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class PayStatusBean implements Serializable {
}
