package com.quavolix.crsdk.video.event;

/**
 * A video page finished switching to its selected page.
 */
public class VideoPageSelectedOverEvent {
}
