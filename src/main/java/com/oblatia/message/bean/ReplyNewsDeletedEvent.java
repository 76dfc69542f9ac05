package com.oblatia.message.bean;

/**
 * A news reply thread was deleted; its detail page closes.
 */
public class ReplyNewsDeletedEvent {
}
