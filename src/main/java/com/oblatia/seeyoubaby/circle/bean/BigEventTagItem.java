package com.oblatia.seeyoubaby.circle.bean;

/**
 * The big event mark of a record (a record marked as one of the baby's big events).
 */
public class BigEventTagItem extends RecordTagItem {

    @Override
    public int getType() {
        return TAG_TYPE.BIG_EVENT.getValue();
    }
}
