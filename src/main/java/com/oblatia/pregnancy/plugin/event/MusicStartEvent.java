package com.oblatia.pregnancy.plugin.event;

/** Posted on the event bus when the plugin's player starts or stops playing. */
public class MusicStartEvent {
}
