package com.oblatia.message.bean;

/**
 * Asks the assistant message page to close.
 */
public class MessagePageFinishEvent {
}
