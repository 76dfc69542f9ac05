/*
 * Settings parsed from a task mark; mode starts as TaskMode.MODE_NEW, and the other fields stay 0
 * and null unless the mark sets them.
 */
package com.oblatia.atom;

public class TaskConfig {
    public long delayMillis;
    public String taskName;
    public String mode = TaskMode.MODE_NEW;
}
