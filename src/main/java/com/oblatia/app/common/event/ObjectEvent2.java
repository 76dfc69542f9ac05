/*
 * Wraps a public Object value; the no-argument constructor leaves it null.
 */
package com.oblatia.app.common.event;

@Deprecated
public class ObjectEvent2 {
    public Object value;

    public ObjectEvent2() {
    }

    public ObjectEvent2(Object value) {
        this.value = value;
    }
}
