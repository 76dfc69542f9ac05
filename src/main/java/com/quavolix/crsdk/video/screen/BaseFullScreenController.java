package com.quavolix.crsdk.video.screen;

/**
 * What the page that opens a list video full screen hands the full-screen page besides the video
 * (JCFullScreenActivity keeps it with the list position); a news video needs nothing beyond it.
 */
public class BaseFullScreenController {
}
