package com.oblatia.message.bean;

/**
 * Asks the Youma message page to close.
 */
public class YoumaFinishEvent {
}
