package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * One row of the doctor chat: its time, whether the time is shown above it, the doctor's icon on a
 * reply, and the row's message type (ChunYuChatAdapter's view type: 0 reply image, 1 reply voice,
 * 2 reply text, 3 ask image, 5 ask text, 6 notice).
 */
public abstract class ChunYuChatBaseDO implements Serializable {

    private long time;
    private boolean showTime;
    private String iconUrl;

    public abstract int getMsgType();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
