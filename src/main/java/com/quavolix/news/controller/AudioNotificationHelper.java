package com.quavolix.news.controller;

/**
 * The audio page's web calls (the route table's /news/audio/play, /news/audio/pause and
 * /news/audio/complete with the item's news_id): the audio's notification shows it playing or
 * paused, and goes when the audio has played to its end.
 */
public class AudioNotificationHelper {
    public void play(int topicId,String title) {
        AudioNotificationController.getInstance().showPlaying(topicId, title);
    }

    public void pause(int audioId) {
        AudioNotificationController.getInstance().showPaused(audioId);
    }

    public void pauseFromCaller(int audioId) {
        AudioNotificationController.getInstance().showPaused(audioId);
    }

    public void complete(int audioId) {
        AudioNotificationController.getInstance().cancelNotification(audioId);
    }
}
