package com.oblatia.seeyoubaby.baseservice.app.eventbus;

/** Posted on the app's EventBus when a task card asks for a record-tab page (url: its route). */
public class DoBabyTaskEvent {
    public final String url;

    public DoBabyTaskEvent(String url) {
        this.url = url;
    }
}
