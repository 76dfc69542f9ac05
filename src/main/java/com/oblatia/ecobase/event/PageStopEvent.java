package com.oblatia.ecobase.event;

/**
 * The cart list got its answer: the cart web page stops waiting for one.
 */
public class PageStopEvent {
}
