package com.oblatia.pregnancy.data;

/**
 * The baby's size in the mother home's header, as the home data's "pbs" object gives it: the
 * reference ranges of the day, as a row of the bundled table holds them.
 */
public class HomeMotherHeadBabyDataDO extends HomeBabyDataDO {
}
