package com.oblatia.framework.ui.audio.model.entity;

/**
 * Texts and link of the alert shown when playback ends with nothing more to play
 * (see MediaEndAlertActivity).
 */
public class AudioAlertInfo {
    public String title;
    public String subtitle;
    public String cancelText;
    public String okText;
    public String okUrl;
}
