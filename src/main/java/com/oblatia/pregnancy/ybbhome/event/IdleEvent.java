/*
 * Declares an event with no fields and only the default constructor.
 */
package com.oblatia.pregnancy.ybbhome.event;

public class IdleEvent {
}
