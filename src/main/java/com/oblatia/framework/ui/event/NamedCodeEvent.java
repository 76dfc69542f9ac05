package com.oblatia.framework.ui.event;

/**
 * Posted on the EventBus when a tappable span of text (EventClickableSpan) is tapped: the span's
 * text and its type, for the screen that shows it to act on.
 */
public class NamedCodeEvent {
    public final String text;
    public final int eventType;

    public NamedCodeEvent(String text, int eventType) {
        this.text = text;
        this.eventType = eventType;
    }
}
