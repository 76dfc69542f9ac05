package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** The user stopped following a baby. */
public class CircleDelFollowEvent {
    public String baby_id;

    public CircleDelFollowEvent() {
    }

    public CircleDelFollowEvent(String baby_id) {
        this.baby_id = baby_id;
    }
}
