package com.oblatia.seeyoubaby.common.event;

/** Posted on the bus when a flow is done: the pages it opened on the way close (the picker's previews). */
public class FinishPageEvent {
}
