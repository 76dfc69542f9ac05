package com.oblatia.pregnancy.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;

/**
 * The answer to a login to the online doctor service; from names the screen that asked, and result
 * is null when the login failed.
 */
public class ChunYuResultEvent {
    public String from;
    public ChunYuResultDO result;

    public ChunYuResultEvent(String from, ChunYuResultDO result) {
        this.from = from;
        this.result = result;
    }
}
