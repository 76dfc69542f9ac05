/*
 * Wraps one public, mutable int code set by the constructor.
 */
package com.oblatia.app.common.event;

public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
