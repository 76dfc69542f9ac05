package com.oblatia.eco.tae.event;

/**
 * The cart list's "go shopping" button was tapped: the cart page opens its button's link.
 */
public class CartButtonClickEvent {
}
