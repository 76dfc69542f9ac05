/*
 * Holds an integer message code together with a payload of any object type.
 */
package com.oblatia.monitor.bean;

public class MessageBean {
    public int what;
    public Object payload;
}
