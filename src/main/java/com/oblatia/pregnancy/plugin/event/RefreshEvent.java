package com.oblatia.pregnancy.plugin.event;

/** Asks the plugin's home to take the user's mode afresh and rebuild its pages. */
public class RefreshEvent {
}
