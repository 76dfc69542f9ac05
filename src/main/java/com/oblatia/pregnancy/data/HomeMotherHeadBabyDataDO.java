package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The baby's size in the mother home's header, as the home data's "pbs" object gives it.
 */
public class HomeMotherHeadBabyDataDO implements Serializable {
}
