package com.oblatia.ecomain.event;

/**
 * The flash sale's sessions changed (a session began or ended): the page loads them again.
 */
public class FlashSaleRefreshEvent {
}
