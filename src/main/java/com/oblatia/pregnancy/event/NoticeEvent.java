/*
 * Carries no data; the event's type is its only content.
 */
package com.oblatia.pregnancy.event;

public class NoticeEvent {
    public NoticeEvent() {
    }
}
