package com.oblatia.ecomain.event;

/**
 * Posted when the search pages should close together (a search result page that opens a new
 * search closes the pages under it).
 */
public class ActivityFinishEvent {
}
