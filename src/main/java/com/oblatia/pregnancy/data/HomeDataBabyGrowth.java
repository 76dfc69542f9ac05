package com.oblatia.pregnancy.data;

/** The mother home's baby growth card of a day. */
public class HomeDataBabyGrowth extends IHomeData {
}
