package com.quavolix.crsdk.model;

/**
 * What happened to an ad, as reported to the ad server's statistics: shown, clicked, video
 * progress, downloads, app starts. value() is the code sent; the numbers are this app's choice.
 */
public enum ACTION {
    ANIMATION_END(1),
    ANIMATION_END_CLICK(2),
    ANIMATION_START(3),
    ANIMATION_START_CLICK(4),
    APP_START_FIRST(5),
    APP_START_SECOND(6),
    BESIDE_EXPEND(7),
    CALL_PHONE(8),
    CALL_PHONE_OK(9),
    CLICK(10),
    CLICK_DOWNLOAD(11),
    DISPLAY_AREA_SHOW(12),
    DOWNLOAD_FAILURE(13),
    DOWNLOAD_INSTALL_SUCCESS(14),
    DOWNLOAD_START(15),
    DOWNLOAD_SUCCESS(16),
    SHOW(17),
    VIDEO_COMPLETE(18),
    VIDEO_CONTINUE(19),
    VIDEO_HALF(20),
    VIDEO_ONEQUARTER(21),
    VIDEO_PAUSE(22),
    VIDEO_PLAY(23),
    VIDEO_THREEQUARTER(24);

    private final int value;

    ACTION(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
