package com.oblatia.pregnancy.ybbtools.event;

/**
 * A tip page's collect state or page step, on the bus: the tips controller's answers (the tip's id
 * as text, whether it is collected, the result code: 0 collected, 1 collect failed, 2 cancelled,
 * 3 cancel failed, -1 the state read, -2 not read) and the tip web page's steps (the tip's id and
 * the step: 4 back in history, 5 to 8 from its web clients, 7 with the page's title).
 */
public class CollectEvent {
    public long dataId;
    public String tipsIdStr;
    public boolean collected;
    public int status = -1;
    public String extra;

    public CollectEvent(long dataId, int status) {
        this.dataId = dataId;
        this.status = status;
    }

    public CollectEvent(long dataId, int status, String extra) {
        this.dataId = dataId;
        this.status = status;
        this.extra = extra;
    }

    public CollectEvent(String tipsIdStr, boolean collected, int status) {
        this.tipsIdStr = tipsIdStr;
        this.collected = collected;
        this.status = status;
    }
}
