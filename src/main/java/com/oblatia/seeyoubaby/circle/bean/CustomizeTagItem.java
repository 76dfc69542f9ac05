package com.oblatia.seeyoubaby.circle.bean;

/**
 * A tag the user gave a record: its id (0 for a tag typed in and not yet saved) and its name.
 */
public class CustomizeTagItem extends RecordTagItem {

    public int id;
    public String tag_name;

    @Override
    public int getType() {
        return TAG_TYPE.CUSTOMIZE.getValue();
    }
}
