package com.oblatia.ecobase.event;

/**
 * Stops the cart page's pending cart sync.
 */
public class CancelTimerEvent {
}
