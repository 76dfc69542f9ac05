/*
 * String values for TaskConfig.mode; MODE_NEW is kept when the mark has no mode key.
 */
package com.oblatia.atom;

public class TaskMode {
    public static final String MODE_NEW = "new";
    public static final String MODE_MERGE = "merge";
}
