package com.oblatia.ecomain.event;

/**
 * Asks an open favourites page to load the favourites again.
 */
public class CollectionReloadEvent {
}
