package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/** A baby's record-tab background changed: its new image, or "" when it was reset. */
public class CircleChangeBgEvent {
    public String url;
    public String baby_id;

    public CircleChangeBgEvent(String url, String baby_id) {
        this.url = url;
        this.baby_id = baby_id;
    }
}
