/*
 * A home item type that adds no fields to IHomeData and declares Serializable itself.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeBabyBirthDO extends IHomeData implements Serializable {
}
