package com.oblatia.message.bean;

/**
 * Asks a message list to leave its edit mode.
 */
public class CloseEditEvent {
}
