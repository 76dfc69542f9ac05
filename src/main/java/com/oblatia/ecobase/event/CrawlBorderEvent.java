package com.oblatia.ecobase.event;

/**
 * The shop's web page reached the edge of what it may show (the Taobao order and cart pages were
 * opened): pages listening refresh what they took from it.
 */
public class CrawlBorderEvent {
}
