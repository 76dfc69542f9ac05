/*
 * Event carrying a media action code, with MEDIA_PAUSE (1) defined.
 */
package com.oblatia.framework.ui.webview;

public class MediaEvent {
    public static final int MEDIA_PAUSE = 1;
    public int type;

    public MediaEvent(int type) {
        this.type = type;
    }
}
