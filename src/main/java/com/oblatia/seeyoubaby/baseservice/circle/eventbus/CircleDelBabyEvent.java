/*
 * Carries the deleted baby's id as a string; the no-argument form leaves it null.
 */
package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** A baby was deleted. */
public class CircleDelBabyEvent {
    public String baby_id;

    public CircleDelBabyEvent() {
    }

    public CircleDelBabyEvent(String baby_id) {
        this.baby_id = baby_id;
    }
}
