/*
 * An empty Serializable type with no fields or methods; it carries no data.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpertQATabDO implements Serializable {
}
