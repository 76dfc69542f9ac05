package com.oblatia.seeyoubaby.circle.bean;

import java.io.Serializable;

/**
 * A tag shown under a record: the big event mark, the record's place or one of its own tags. The
 * record's tag list is tapped by type, so each kind reports its TAG_TYPE value.
 */
public abstract class RecordTagItem implements Serializable {

    public enum TAG_TYPE {
        BIG_EVENT(0), LOCATION(1), CUSTOMIZE(2);

        private final int value;

        TAG_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract int getType();
}
