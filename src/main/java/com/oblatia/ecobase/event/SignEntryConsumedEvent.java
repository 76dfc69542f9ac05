package com.oblatia.ecobase.event;

/** The sign-in entry of the shop home was used (type "sign_entry_consumed_event"): the home loads it again. */
public class SignEntryConsumedEvent {
    public final String type;

    public SignEntryConsumedEvent(String type) {
        this.type = type;
    }
}
