package com.oblatia.pregnancy.data;

/** The mother home's class card of a day (the parenting class of that day). */
public class HomeMotherClassDO extends IHomeData {
}
