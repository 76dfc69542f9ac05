/*
 * An empty serializable type with no fields and no methods.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class PregnancyTopicDataBean implements Serializable {
}
