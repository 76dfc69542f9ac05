package com.oblatia.message.bean;

/**
 * Asks the message center's pages to close.
 */
public class FinishMessageEvent {
}
