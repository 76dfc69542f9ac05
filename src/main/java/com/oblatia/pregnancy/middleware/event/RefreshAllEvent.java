package com.oblatia.pregnancy.middleware.event;

/** The user's settings changed: every pregnancy page reloads. */
public class RefreshAllEvent {
}
