/*
 * A plain event payload holding the module id, a type code and the thrown object.
 */
package com.quavolix.android.react.exception;

public class ExceptionEvent {

    public static final int TYPE_EXCEPTION = 1;
    public int moduleId;
    public int type;
    public Object exception;
}
