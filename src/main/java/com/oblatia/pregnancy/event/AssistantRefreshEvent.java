package com.oblatia.pregnancy.event;

/** The home's assistant card is to load its data again. */
public class AssistantRefreshEvent {
}
