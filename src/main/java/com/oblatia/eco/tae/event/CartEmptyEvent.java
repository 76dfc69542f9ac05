package com.oblatia.eco.tae.event;

/**
 * The cart list has no goods left to show.
 */
public class CartEmptyEvent {
}
