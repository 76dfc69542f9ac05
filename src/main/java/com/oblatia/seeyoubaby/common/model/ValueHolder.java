/*
 * Holds a nullable value and two flags; each constructor sets one field, and the int form keeps
 * only whether it exceeds zero.
 */
package com.oblatia.seeyoubaby.common.model;

import org.jetbrains.annotations.Nullable;

public class ValueHolder {
    public Object value;
    public boolean checked;
    public boolean positive;

    public ValueHolder() {
    }

    public ValueHolder(@Nullable Object value) {
        this.value = value;
    }

    public ValueHolder(boolean checked) {
        this.checked = checked;
    }

    public ValueHolder(int value) {
        this.positive = (value > 0);
    }
}
