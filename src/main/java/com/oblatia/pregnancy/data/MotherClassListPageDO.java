package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The user's classes, taken or past, as the class controller loads them. */
public class MotherClassListPageDO implements Serializable {
}
