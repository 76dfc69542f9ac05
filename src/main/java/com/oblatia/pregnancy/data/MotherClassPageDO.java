package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A page of the parenting classes of a day, as the class controller loads it. */
public class MotherClassPageDO implements Serializable {
}
