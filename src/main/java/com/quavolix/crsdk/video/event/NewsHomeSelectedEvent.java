package com.quavolix.crsdk.video.event;

/**
 * The news home page became the selected page.
 */
public class NewsHomeSelectedEvent {
}
