/*
 * A mother-info request: an int age array and two text fields.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ModelDataForMotherInfoRequest implements Serializable {
    public int[] age;
    public String info;
    public String parenting_info;
}
