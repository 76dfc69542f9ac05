package com.oblatia.message.summer;

/**
 * The calendar module's identity mode (the life stage the user has chosen), now and before the
 * last switch; the message permission prompt and the identity-switch push report read it.
 */
public interface CalendarRouterMainMsg {

    int getIdentifyModelValue();

    int getIdentifyOldModelValue();
}
