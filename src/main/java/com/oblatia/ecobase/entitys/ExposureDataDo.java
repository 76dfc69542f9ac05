package com.oblatia.ecobase.entitys;

/**
 * An exposure waiting to be recorded: its position in the list and its record.
 */
public class ExposureDataDo {
    public int position;
    public ExposureRecordDo recordDo;
}
