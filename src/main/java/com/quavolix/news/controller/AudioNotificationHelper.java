package com.quavolix.news.controller;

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
}
