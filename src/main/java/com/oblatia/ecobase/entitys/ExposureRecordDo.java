package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * One shown item of a shop list, for the exposure statistics.
 */
public class ExposureRecordDo implements Serializable {
}
