package com.oblatia.ecobase.event;

/**
 * Posted when a shop web page asks its data back (EcoMainProtocolHelper.handleRecoveryData):
 * false when the page before it is the app's main screen.
 */
public class RecoveryEvent {
    public final boolean recovery;

    public RecoveryEvent(boolean recovery) {
        this.recovery = recovery;
    }
}
