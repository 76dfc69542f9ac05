package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** A record was deleted. */
public class CircleDelRecordEvent {
    public int record_id;
}
