package com.oblatia.message.bean;

/**
 * A message row was opened; the message screens close their stacked pages.
 */
public class MessageJumpEvent {
}
