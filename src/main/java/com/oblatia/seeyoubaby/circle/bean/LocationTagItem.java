package com.oblatia.seeyoubaby.circle.bean;

/**
 * The place of a record: its id and name.
 */
public class LocationTagItem extends RecordTagItem {

    public int id;
    public String pos_name;

    @Override
    public int getType() {
        return TAG_TYPE.LOCATION.getValue();
    }
}
